/*
 * Carries a user's role, status, balance, currency and refresh time, as read from JSON by Gson
 * under the @SerializedName keys. equals and hashCode use all five fields, and toString prints
 * them as an indented block.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.Objects;

public final class UserProfile {

    /**
     * Has no accessor in this class; Gson fills it through field reflection.
     */
    @SerializedName("role")
    private String role = null;

    @SerializedName("status")
    public String status = null;

    @SerializedName("balance")
    public String balance = null;

    @SerializedName("currency")
    public String currency = null;

    @SerializedName("refreshDate")
    public DateTime refreshDate = null;


    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            z = true;
        } else if (obj != null) {
            if (getClass() == obj.getClass()) {
                UserProfile other = (UserProfile) obj;
                // Objects.equals counts two nulls as a match, so fields left unset on both sides
                // do not break equality.
                z = Objects.equals(this.role, other.role) && Objects.equals(this.status, other.status) && Objects.equals(this.balance, other.balance) && Objects.equals(this.refreshDate, other.refreshDate) && Objects.equals(this.currency, other.currency);
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields equals compares.
        return Objects.hash(this.role, this.status, this.balance, this.refreshDate, this.currency);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SwgUserProfile {\n");
        sb.append("    role: ").append(toIndentedString(this.role)).append("\n");
        sb.append("    status: ").append(toIndentedString(this.status)).append("\n");
        sb.append("    balance: ").append(toIndentedString(this.balance)).append("\n");
        // refreshDate is printed under the label balanceDate.
        sb.append("    balanceDate: ").append(toIndentedString(this.refreshDate)).append("\n");
        sb.append("    currency: ").append(toIndentedString(this.currency)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null prints as "null"; later lines of a nested value are indented four spaces.
     */
    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }

}
