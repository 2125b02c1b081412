package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file URL with its name.
 */
public final class NamedFile {

    @SerializedName("url")
    public String url = null;

    @SerializedName("name")
    public String name = null;
}
