package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The files of one document type, and the URLs that take the files still to upload.
 */
public final class UserDocuments {

    @SerializedName("documentType")
    public UserDocumentType documentType = null;

    @SerializedName("files")
    public List<NamedFile> files = null;

    @SerializedName("uploadUrls")
    public List<NamedFile> uploadUrls = null;
}
