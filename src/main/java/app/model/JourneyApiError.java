/*
 * Represents an error body with a code and a message that Gson maps from the JSON keys code and
 * message. The nested enum lists every code as a constant paired with its camel-case wire text.
 * Its adapter converts between the two through fromValue and getValue. The class is not final and
 * its equals, hashCode and toString can be overridden, unlike most of the other models here.
 */
package app.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class JourneyApiError {
    /**
     * Parsed through the enum's adapter. A code string that matches no constant leaves this field
     * null rather than failing the whole body.
     */
    @SerializedName("code")
    public app.model.JourneyApiError.JourneyApiErrorCode code = null;

    /**
     * The annotation routes Gson through the nested adapter, so VEHICLENOTINZONE is read and
     * written as vehicleNotInZone.
     */
    @JsonAdapter(app.model.JourneyApiError.JourneyApiErrorCode.JourneyApiErrorCodeAdapter.class)
    public enum JourneyApiErrorCode {
        BOOKINGENDREFUSED("bookingEndRefused"),
        CARDMISSING("cardMissing"),
        CUSTOMERSERVICEIDNOTFOUND("customerServiceIdNotFound"),
        DOORSORWINDOWSNOTCLOSED("doorsOrWindowsNotClosed"),
        INVALIDTRIPUSESTATE("invalidTripUseState"),
        KEYMISSING("keyMissing"),
        MISSINGPARAMETER("missingParameter"),
        NOTAUTHORIZED("notAuthorized"),
        TRIPENDREFUSED("tripEndRefused"),
        TRIPSTARTREFUSED("tripStartRefused"),
        UNKNOWNERROR("unknownError"),
        /**
         * The wire text must match the server's spelling exactly. fromValue compares strings
         * verbatim, so changing this text stops the code from being recognised.
         */
        VEHICLEALLREADYBOOKEDTOCUSTOMER("vehicleAllreadyBookedToCustomer"),
        VEHICLENOTFREEORBADRFID("vehicleNotFreeOrBadRFID"),
        VEHICLENOTINZONE("vehicleNotInZone"),
        NULLINPUTPARAMS("nullInputParams"),
        PAYMENTSERVICEPROVIDERINVALID("paymentServiceProviderInvalid"),
        PAYMENTTYPEINVALID("paymentTypeInvalid"),
        PAYMENTREFERENCENOTFOUND("paymentReferenceNotFound"),
        CUSTOMERSERVICEINVALIDNEWWORKFLOWSTATUS("customerServiceInvalidNewWorkflowStatus"),
        SLEEPINGVEHICLE("sleepingVehicle"),
        NOTREACHABLEVEHICLE("notReachableVehicle"),
        NOBOOKINGTOCANCEL("noBookingToCancel"),
        PROXIMITYCONTROLNOTINRANGE("proximityControlNotInRange"),
        CUSTOMERSERVICEINVALIDGENDER("customerServiceInvalidGender"),
        CUSTOMERHASNORFID("customerHasNoRfid"),
        IDENTITYLOGINALREADYEXIST("identityLoginAlreadyExist"),
        IDENTITYLOGINORPASSWORDMISSING("identityLoginOrPasswordMissing"),
        IDENTITYFAMILY_NAMEMISSING("identityFamily_NameMissing"),
        IDENTITYGIVEN_NAMEMISSING("identityGiven_NameMissing"),
        INVALIDEMAIL("invalidEmail"),
        IDENTITYCUSTOMERCREATIONFAILED("identityCustomerCreationFailed"),
        IDENTITYCUSTOMERCREDENTIALSFAILED("identityCustomerCredentialsFailed"),
        IDENTITYCUSTOMERINVALIDLOGIN("identityCustomerInvalidLogin"),
        IDENTITYCUSTOMERINVALIDBIRTHDATE("identityCustomerInvalidBirthDate"),
        IDENTITYCUSTOMERINVALIDLANGUAGE("identityCustomerInvalidLanguage"),
        IDENTITYCUSTOMERINVALIDDRIVINGLICENCECOUNTRY("identityCustomerInvalidDrivingLicenceCountry"),
        APICREATEUSERTERMSANDCONDITIONS("aPICreateUserTermsAndConditions"),
        APICREATEUSERSECURITYVALIDATIONFAILURE("aPICreateUserSecurityValidationFailure"),
        NOCONTENT("noContent"),
        NOTFOUND("notFound"),
        ENGINEON("engineOn"),
        ADDTRIPOPTIONSFAILED("addTripOptionsFailed");

        private String value;

        JourneyApiErrorCode(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        /**
         * Walks the constants in declaration order and returns the first one whose text equals the
         * input exactly. For example, engineOn gives ENGINEON. Any other spelling, or null, gives
         * null.
         */
        public static app.model.JourneyApiError.JourneyApiErrorCode fromValue(String value) {
            app.model.JourneyApiError.JourneyApiErrorCode returnValue = null;
            for (app.model.JourneyApiError.JourneyApiErrorCode journeyApiErrorCode: app.model.JourneyApiError.JourneyApiErrorCode.values()) {
                if (String.valueOf(journeyApiErrorCode.value).equals(value)) {
                    returnValue = journeyApiErrorCode;
                    break;
                }
            }
            return returnValue;
        }

        public static final class JourneyApiErrorCodeAdapter extends TypeAdapter<app.model.JourneyApiError.JourneyApiErrorCode> {
            @Override
            public final app.model.JourneyApiError.JourneyApiErrorCode read(JsonReader jsonReader) throws IOException {
                // Takes one string token and maps it through fromValue.
                return app.model.JourneyApiError.JourneyApiErrorCode.fromValue(String.valueOf(jsonReader.nextString()));
            }

            @Override
            public final void write(JsonWriter jsonWriter, app.model.JourneyApiError.JourneyApiErrorCode journeyApiErrorCode) throws IOException {
                // Writes the constant's wire text, the reverse of read.
                jsonWriter.value(journeyApiErrorCode.getValue());
            }
        }
    }

    /**
     * Private with no accessor, so it is set only by Gson and seen only through toString and
     * equals.
     */
    @SerializedName("message")
    private String message = null;

    @Override
    public boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || getClass() != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.JourneyApiError journeyApiError = (app.model.JourneyApiError)rhs;
            returnValue = Objects.equals(this.code, journeyApiError.code) &&
                Objects.equals(this.message, journeyApiError.message);
        }
        return returnValue;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal errors in the same hash
        // bucket.
        return Objects.hash(this.code, this.message);
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgJourneyApiError {\n");
        string.append("    code: ").append(app.model.JourneyApiError.indent(this.code)).append("\n");
        string.append("    message: ").append(app.model.JourneyApiError.indent(this.message)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null prints as null. Other values have each line break followed by four spaces.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
