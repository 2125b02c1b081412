package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A document type: its name, whether it is mandatory and how many files it takes.
 */
public final class UserDocumentType {

    @SerializedName("type")
    public String type = null;

    @SerializedName("mandatory")
    public boolean mandatory = false;

    @SerializedName("numberUploadUrl")
    public int numberUploadUrl = 0;
}
