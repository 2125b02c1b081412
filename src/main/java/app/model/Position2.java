package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Geographic position of the API.
 */
public final class Position2 {

    @SerializedName("lat")
    public Double lat = null;

    @SerializedName("lon")
    public Double lon = null;
}
