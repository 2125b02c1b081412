/*
 * Holds one signed-in account's identity, token and payment data in mutable public fields. It can
 * be built empty, or from a login, role and token response, which runs applyToken. It can also
 * copy an Account record field by field, converting its agreements into Agreement3 objects and its
 * status and currency through fromValue lookups. applyToken can be called again later to overwrite
 * the token fields and the validity time. equals, hashCode and toString all use the same twelve
 * fields and leave clientType out.
 */
package app.model;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Account2 {

    public String login = null;
    /**
     * Starts as the integer value of the UNKNOWN account type; the role constructor replaces it
     * with role.getValue().
     */
    public int type = AccountManager.AccountType.UNKNOWN.getValue();
    public String nickname = null;
    public String lang = null;
    public VerificationStatus clientType = null;
    public String accessToken = null;
    public String refreshToken = null;
    public String tokenType = null;
    public String tokenValidity = null;
    /**
     * Starts as an empty list rather than null, and the copy constructor keeps that empty list
     * when the source has no agreements.
     */
    public List<Agreement3> agreements = new ArrayList();
    public Boolean paymentNeeded = false;
    public Float paymentBalance = null;
    public Currency paymentCurrency = null;


    public Account2() {
    }

    /**
     * Delegates the token fields to applyToken, so a null response, or a null or empty token type,
     * makes construction throw.
     */
    public Account2(String str, AccountManager.AccountType role, TokenResponse tokenResponse) {
        this.login = str;
        this.type = role.getValue();
        applyToken(tokenResponse);
    }

    public Account2(Account account) {
        this.login = account.getLogin();
        this.type = account.getType();
        this.nickname = account.getNickname();
        this.lang = account.getLang();
        this.clientType = VerificationStatus.fromValue(account.getStatus());
        this.accessToken = account.getAccesstoken();
        this.refreshToken = account.getRefreshtoken();
        this.tokenType = account.getTokentype();
        this.tokenValidity = account.getTokenvalidity();
        // Each source Agreement is wrapped in a new Agreement3 in the source order; a null source
        // list leaves the default empty list in place.
        if (account.getAgreements() != null) {
            Iterator it = account.getAgreements().iterator();
            ArrayList arrayList = new ArrayList();
            while (it.hasNext()) {
                arrayList.add(new Agreement3((Agreement) it.next()));
            }
            this.agreements = arrayList;
        }
        this.paymentNeeded = account.getPaymentNeeded();
        this.paymentBalance = account.getPaymentBalance();
        this.paymentCurrency = Currency.fromValue(account.getPaymentCurrency());
    }

    /**
     * Copies the access and refresh tokens, normalises the token type and stamps a validity time
     * built from the current moment plus expiresIn. A second call overwrites all four token
     * fields.
     */
    public final void applyToken(TokenResponse tokenResponse) {
        this.accessToken = tokenResponse.accessToken;
        this.refreshToken = tokenResponse.refreshToken;
        // Capitalise the first letter of the token type
        if (!Character.isUpperCase(tokenResponse.tokenType.charAt(0))) {
            // The capitalised type is written back into the caller's TokenResponse, so the
            // response object changes too: "bearer" becomes "Bearer" both there and here. An empty
            // type makes charAt(0) throw StringIndexOutOfBoundsException.
            tokenResponse.tokenType = Character.toString(tokenResponse.tokenType.charAt(0)).toUpperCase() + tokenResponse.tokenType.substring(1);
        }
        this.tokenType = tokenResponse.tokenType;
        // Current time in the default time zone; toString later renders it as an ISO 8601 string
        // with the zone offset.
        DateTime dateTime = new DateTime();
        int expiresIn = tokenResponse.expiresIn;
        // expiresIn counts seconds added to the newly built DateTime: 3600 puts validity one
        // hour later. Zero skips the addition and keeps the constructed time.
        if (expiresIn != 0) {
            dateTime = dateTime.withMillis(dateTime.getChronology().seconds().add(dateTime.getMillis(), expiresIn));
        }
        this.tokenValidity = dateTime.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // z starts true, so comparing an object with itself skips every field check.
        boolean z = true;
        if (this != obj) {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    Account2 other = (Account2) obj;
                    // type is boxed so the same Objects.equals pattern applies; two accounts that
                    // differ only in clientType still compare equal.
                    z = Objects.equals(this.login, other.login) && Objects.equals(Integer.valueOf(this.type), Integer.valueOf(other.type)) && Objects.equals(this.nickname, other.nickname) && Objects.equals(this.lang, other.lang) && Objects.equals(this.accessToken, other.accessToken) && Objects.equals(this.refreshToken, other.refreshToken) && Objects.equals(this.tokenType, other.tokenType) && Objects.equals(this.tokenValidity, other.tokenValidity) && Objects.equals(this.agreements, other.agreements) && Objects.equals(this.paymentNeeded, other.paymentNeeded) && Objects.equals(this.paymentBalance, other.paymentBalance) && Objects.equals(this.paymentCurrency, other.paymentCurrency);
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
        // Hashes the same fields equals compares, so equal accounts get equal hash codes.
        return Objects.hash(this.login, Integer.valueOf(this.type), this.nickname, this.lang, this.accessToken, this.refreshToken, this.tokenType, this.tokenValidity, this.agreements, this.paymentNeeded, this.paymentBalance, this.paymentCurrency);
    }

    @Override
    public final String toString() {
        // Prints one indented line per compared field; clientType is not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgAccount {\n");
        sb.append("    login: ").append(toIndentedString(this.login)).append("\n");
        sb.append("    type: ").append(toIndentedString(Integer.valueOf(this.type))).append("\n");
        sb.append("    nickname: ").append(toIndentedString(this.nickname)).append("\n");
        sb.append("    lang: ").append(toIndentedString(this.lang)).append("\n");
        sb.append("    accesstoken: ").append(toIndentedString(this.accessToken)).append("\n");
        sb.append("    refreshtoken: ").append(toIndentedString(this.refreshToken)).append("\n");
        sb.append("    tokentype: ").append(toIndentedString(this.tokenType)).append("\n");
        sb.append("    tokenvalidity: ").append(toIndentedString(this.tokenValidity)).append("\n");
        sb.append("    agreements: ").append(toIndentedString(this.agreements)).append("\n");
        sb.append("    paymentNeeded: ").append(toIndentedString(this.paymentNeeded)).append("\n");
        sb.append("    paymentBalance: ").append(toIndentedString(this.paymentBalance)).append("\n");
        sb.append("    paymentCurrency: ").append(toIndentedString(this.paymentCurrency)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Turns null into the text "null" and indents every line after the first by four spaces, so a
     * nested multi-line toString sits under its label: "a\nb" becomes "a\n    b".
     */
    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }
}
