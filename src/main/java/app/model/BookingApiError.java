package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a refused booking (422), in the same {code, message} form as JourneyApiError. A
 * code this enum lacks gives a null errorCode.
 */
public final class BookingApiError {

    @SerializedName("code")
    public BookingApiErrorCode errorCode = null;

    /** The wire values are the camelCase codes of the API, as in JourneyApiError. */
    public enum BookingApiErrorCode {
        @SerializedName("vehicleAllreadyBookedToCustomer")
        VEHICLEALLREADYBOOKEDTOCUSTOMER,
        @SerializedName("vehicleNotFreeOrBadRFID")
        VEHICLENOTFREEORBADRFID,
        @SerializedName("vehicleBookingRefusedForExcessiveUse")
        VEHICLEBOOKINGREFUSEDFOREXCESSIVEUSE,
        @SerializedName("unknownError")
        UNKNOWNERROR
    }
}
