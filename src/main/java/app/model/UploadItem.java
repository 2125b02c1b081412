package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where to upload one picture of a report.
 */
public final class UploadItem {

    @SerializedName("id")
    public Long id = null;

    @SerializedName("url")
    public String url = null;

    @SerializedName("token")
    public String token = null;
}
