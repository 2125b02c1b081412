package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT user: the user's names.
 */
public final class UserDataV4 {

    @SerializedName("firstName")
    public String firstName = null;

    @SerializedName("lastName")
    public String lastName = null;
}
