package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Postal address of the API, as one displayable label.
 */
public final class Address {

    @SerializedName("label")
    public String label = null;
}
