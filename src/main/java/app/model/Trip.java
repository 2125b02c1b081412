package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Trip part of a journey.
 */
public final class Trip {

    @SerializedName("inZone")
    public Boolean inZone = null;
}
