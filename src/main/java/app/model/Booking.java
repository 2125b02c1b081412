package app.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Booking part of a journey.
 */
public final class Booking {

    @SerializedName("expiration")
    public DateTime expiration = null;

    @SerializedName("inRange")
    public Boolean inRange = null;
}
