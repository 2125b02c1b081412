/*
 * Holds the data of a user sign-up, mapped to and from JSON by Gson under the @SerializedName
 * keys: credentials, personal details, addresses, a driving licence and consent flags. Only login,
 * locale and phoneNumber are public. The rest have no accessors in this class, and Gson sets and
 * reads them through field reflection. equals, hashCode and toString each cover all twenty fields
 * in declaration order, so two registrations are equal only when every field matches, nulls
 * included.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.List;
import java.util.Objects;

public final class UserRegistration {

    @SerializedName("login")
    public String login = null;

    /**
     * Compared, hashed and printed like every other field.
     */
    @SerializedName("password")
    private String password = null;

    /**
     * Boxed, so a missing JSON value stays null instead of becoming 0.
     */
    @SerializedName("cityId")
    private Integer cityId = null;

    @SerializedName("accountType")
    private Integer accountType = null;

    /**
     * address and billingAddress are separate Address objects and are compared independently.
     */
    @SerializedName("address")
    private Address address = null;

    @SerializedName("billingAddress")
    private Address billingAddress = null;

    @SerializedName("birthDate")
    private DateTime birthDate = null;

    @SerializedName("drivingLicence")
    private DrivingLicence drivingLicence = null;

    @SerializedName("email")
    private String email = null;

    /**
     * Boxed, so an absent key leaves null rather than false.
     */
    @SerializedName("emailConsent")
    private Boolean emailConsent = null;

    /**
     * Untyped elements: with List<Object>, Gson's default handling reads JSON objects as maps and
     * numbers as doubles.
     */
    @SerializedName("extendedInfo")
    private List<Object> extendedInfo = null;

    @SerializedName("firstName")
    private String firstName = null;

    @SerializedName("gender")
    private String gender = null;

    @SerializedName("identificationNumber")
    private String identificationNumber = null;

    @SerializedName("identificationType")
    private Integer identificationType = null;

    @SerializedName("lastName")
    private String lastName = null;

    @SerializedName("locale")
    public String locale = null;

    @SerializedName("middleName")
    private String middleName = null;

    @SerializedName("phoneNumber")
    public String phoneNumber = null;

    @SerializedName("preferredUsername")
    private String preferredUsername = null;

    @Override
    public final boolean equals(Object obj) {
        // z stays true when obj is this instance; null sets false, a different class returns false
        // at once, and otherwise the result comes from the field checks below.
        boolean z = true;
        if (this != obj) {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    UserRegistration other = (UserRegistration) obj;
                    // A chain of twenty Objects.equals calls joined by &&, which stops at the
                    // first mismatch; lists compare element by element in order.
                    z = Objects.equals(this.login, other.login) && Objects.equals(this.password, other.password) && Objects.equals(this.cityId, other.cityId) && Objects.equals(this.accountType, other.accountType) && Objects.equals(this.address, other.address) && Objects.equals(this.billingAddress, other.billingAddress) && Objects.equals(this.birthDate, other.birthDate) && Objects.equals(this.drivingLicence, other.drivingLicence) && Objects.equals(this.email, other.email) && Objects.equals(this.emailConsent, other.emailConsent) && Objects.equals(this.extendedInfo, other.extendedInfo) && Objects.equals(this.firstName, other.firstName) && Objects.equals(this.gender, other.gender) && Objects.equals(this.identificationNumber, other.identificationNumber) && Objects.equals(this.identificationType, other.identificationType) && Objects.equals(this.lastName, other.lastName) && Objects.equals(this.locale, other.locale) && Objects.equals(this.middleName, other.middleName) && Objects.equals(this.phoneNumber, other.phoneNumber) && Objects.equals(this.preferredUsername, other.preferredUsername);
                } else {
                    return false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Objects.hash over the same twenty fields as equals, so equal registrations hash alike; a
        // null field contributes 0 at its position.
        return Objects.hash(this.login, this.password, this.cityId, this.accountType, this.address, this.billingAddress, this.birthDate, this.drivingLicence, this.email, this.emailConsent, this.extendedInfo, this.firstName, this.gender, this.identificationNumber, this.identificationType, this.lastName, this.locale, this.middleName, this.phoneNumber, this.preferredUsername);
    }

    @Override
    public final String toString() {
        // Prints each field on its own line, with nested objects indented through
        // toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class SwgUserRegistration {\n");
        sb.append("    login: ").append(toIndentedString(this.login)).append("\n");
        sb.append("    password: ").append(toIndentedString(this.password)).append("\n");
        sb.append("    cityId: ").append(toIndentedString(this.cityId)).append("\n");
        sb.append("    accountType: ").append(toIndentedString(this.accountType)).append("\n");
        sb.append("    address: ").append(toIndentedString(this.address)).append("\n");
        sb.append("    billingAddress: ").append(toIndentedString(this.billingAddress)).append("\n");
        sb.append("    birthDate: ").append(toIndentedString(this.birthDate)).append("\n");
        sb.append("    drivingLicence: ").append(toIndentedString(this.drivingLicence)).append("\n");
        sb.append("    email: ").append(toIndentedString(this.email)).append("\n");
        sb.append("    emailConsent: ").append(toIndentedString(this.emailConsent)).append("\n");
        sb.append("    extendedInfo: ").append(toIndentedString(this.extendedInfo)).append("\n");
        sb.append("    firstName: ").append(toIndentedString(this.firstName)).append("\n");
        sb.append("    gender: ").append(toIndentedString(this.gender)).append("\n");
        sb.append("    identificationNumber: ").append(toIndentedString(this.identificationNumber)).append("\n");
        sb.append("    identificationType: ").append(toIndentedString(this.identificationType)).append("\n");
        sb.append("    lastName: ").append(toIndentedString(this.lastName)).append("\n");
        sb.append("    locale: ").append(toIndentedString(this.locale)).append("\n");
        sb.append("    middleName: ").append(toIndentedString(this.middleName)).append("\n");
        sb.append("    phoneNumber: ").append(toIndentedString(this.phoneNumber)).append("\n");
        sb.append("    preferredUsername: ").append(toIndentedString(this.preferredUsername)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null becomes "null"; every line after the first of a multi-line value gains four spaces of
     * indent.
     */
    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }

}
