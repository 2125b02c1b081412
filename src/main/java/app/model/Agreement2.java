package app.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Terms and conditions of a city, accepted by the user on a date.
 */
public final class Agreement2 {

    @SerializedName("cityId")
    public Integer cityId = null;

    @SerializedName("date")
    public DateTime date = null;
}
