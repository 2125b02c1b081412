/*
 * Maps one user account onto a Realm-persisted record: login as primary key, an integer role type,
 * profile strings, token strings, a list of per-city agreements and payment details. Both
 * constructors first apply the same defaults; the second then copies an Account2, turning each
 * Agreement3 into an Agreement and storing enum-like values as their string values. Every read and
 * write goes through the getters and setters declared by AccountFields, and equals, hashCode and
 * toString are all built from those same thirteen getters.
 */
package app.model;

import java.util.Iterator;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Account
    extends RealmObject
    implements AccountFields {

    /**
     * Realm keeps one row per login; both constructors start it as null until a value is copied
     * in.
     */
    @PrimaryKey
    private String login;

    private int type;
    private String nickname;
    private String lang;
    private String status;
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private String tokenValidity;

    /**
     * Both constructors start this as an empty list, so a freshly built Account never returns null
     * here unless setAgreements(null) is called later.
     */
    private RealmList<Agreement> agreements;

    /**
     * Boxed types let these three hold null; only paymentNeeded gets a non-null default, false.
     */
    private Boolean paymentNeeded;
    private Float paymentBalance;
    private String paymentCurrency;


    public Account() {
        // When Realm builds its generated proxy subclass, the object context must be injected
        // before the setter calls below, because those calls go through the proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setLogin((String) null);
        // A new Account holds AccountType.UNKNOWN's value, which the status handlers treat as no
        // known role.
        setType(AccountManager.AccountType.UNKNOWN.getValue());
        setNickname((String) null);
        setLang((String) null);
        setStatus((String) null);
        setAccesstoken((String) null);
        setRefreshtoken((String) null);
        setTokentype((String) null);
        setTokenvalidity((String) null);
        setAgreements(new RealmList<Agreement>());
        setPaymentNeeded(Boolean.valueOf(false));
        setPaymentBalance((Float) null);
        setPaymentCurrency((String) null);
    }


    /**
     * Constructor used when converting from the library Account2 class to
     * a corresponding Realm object.
     *
     * The method copies all the fields. It does not clone the objects by value.
     *
     * @param source The user object to be copied
     */
    public Account(final Account2 source) {

        // The defaults below match the no-argument constructor exactly, so any field the copy
        // skips keeps the same value it would have there.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        setLogin((String) null);
        setType(AccountManager.AccountType.UNKNOWN.getValue());
        setNickname((String) null);
        setLang((String) null);
        setStatus((String) null);
        setAccesstoken((String) null);
        setRefreshtoken((String) null);
        setTokentype((String) null);
        setTokenvalidity((String) null);
        setAgreements(new RealmList<Agreement>());
        setPaymentNeeded(Boolean.valueOf(false));
        setPaymentBalance((Float) null);
        setPaymentCurrency((String) null);

        // Each copy stores the source reference as is, so a null in the source replaces the
        // default set just above.
        this.setLogin(source.login);
        this.setType(source.type);
        this.setNickname(source.nickname);
        this.setLang(source.lang);
        // status holds the string value of the source's clientType; with no clientType it stays
        // null.
        if (source.clientType != null) {
            this.setStatus(source.clientType.getValue());
        }
        this.setAccesstoken(source.accessToken);
        this.setRefreshtoken(source.refreshToken);
        this.setTokentype(source.tokenType);
        this.setTokenvalidity(source.tokenValidity);

        // With no source agreements, the empty list from the defaults stays in place.
        if (source.agreements != null) {

            Iterator<Agreement3> iterator = source.agreements.iterator();
            setAgreements(new RealmList<Agreement>());

            while (iterator.hasNext()) {
                // Each Agreement3 becomes a new Agreement in the same order; duplicates by cityId
                // are kept in the list as given.
                this.getAgreements().add(new Agreement(iterator.next()));
            }
        }

        // paymentNeeded is copied even when null, so a null source value replaces the false
        // default.
        this.setPaymentNeeded(source.paymentNeeded);
        this.setPaymentBalance(source.paymentBalance);
        // The currency is stored as its string value; with no currency it stays null.
        if (source.paymentCurrency != null) {
            this.setPaymentCurrency(source.paymentCurrency.getValue());
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so an Account and any subclass of it never compare equal
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        Account account = (Account) o;
        // Reads go through the getters rather than the fields; the int type is boxed before
        // comparison, and agreements compare element by element through the list's own equals.
        return java.util.Objects.equals(getLogin(), account.getLogin()) &&
            java.util.Objects.equals(getType(), account.getType()) &&
            java.util.Objects.equals(getNickname(), account.getNickname()) &&
            java.util.Objects.equals(getLang(), account.getLang()) &&
            java.util.Objects.equals(getStatus(), account.getStatus()) &&
            java.util.Objects.equals(getAccesstoken(), account.getAccesstoken()) &&
            java.util.Objects.equals(getRefreshtoken(), account.getRefreshtoken()) &&
            java.util.Objects.equals(getTokentype(), account.getTokentype()) &&
            java.util.Objects.equals(getTokenvalidity(), account.getTokenvalidity()) &&
            java.util.Objects.equals(getAgreements(), account.getAgreements()) &&
            java.util.Objects.equals(getPaymentNeeded(), account.getPaymentNeeded()) &&
            java.util.Objects.equals(getPaymentBalance(), account.getPaymentBalance()) &&
            java.util.Objects.equals(getPaymentCurrency(), account.getPaymentCurrency());
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen getters that equals compares, so two equal accounts always
        // produce the same hash.
        return java.util.Objects.hash(getLogin(), getType(), getNickname(), getLang(), getStatus(), getAccesstoken(), getRefreshtoken(), getTokentype(), getTokenvalidity(), getAgreements(), getPaymentNeeded(), getPaymentBalance(), getPaymentCurrency());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field goes on its own line, indented four spaces inside the braces.
        sb.append("class VlgAccount {\n");
        sb.append("    login: ").append(indent(getLogin())).append("\n");
        sb.append("    type: ").append(indent(getType())).append("\n");
        sb.append("    nickname: ").append(indent(getNickname())).append("\n");
        sb.append("    lang: ").append(indent(getLang())).append("\n");
        sb.append("    status: ").append(indent(getStatus())).append("\n");
        sb.append("    accesstoken: ").append(indent(getAccesstoken())).append("\n");
        sb.append("    refreshtoken: ").append(indent(getRefreshtoken())).append("\n");
        sb.append("    tokentype: ").append(indent(getTokentype())).append("\n");
        sb.append("    tokenvalidity: ").append(indent(getTokenvalidity())).append("\n");
        // The list's string form contains each Agreement's multi-line block, and indent pushes
        // those inner lines four spaces further in.
        sb.append("    agreements: ").append(indent(getAgreements())).append("\n");
        sb.append("    paymentNeeded: ").append(indent(getPaymentNeeded())).append("\n");
        sb.append("    paymentBalance: ").append(indent(getPaymentBalance())).append("\n");
        sb.append("    paymentCurrency: ").append(indent(getPaymentCurrency())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Converts the given object to string with each line indented by 4 spaces
     * (except the first line).
     *
     * @param o The object to be indented
     */
    private static String indent(Object o) {
        // A null value prints as the text null, so toString never fails on an unset field.
        if (o == null) {
            return "null";
        }

        // Only the lines after the first are shifted; for example "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getLang() {
        return lang;
    }

    @Override
    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getAccesstoken() {
        return accessToken;
    }

    @Override
    public void setAccesstoken(String accesstoken) {
        this.accessToken = accesstoken;
    }

    @Override
    public String getRefreshtoken() {
        return refreshToken;
    }

    @Override
    public void setRefreshtoken(String refreshtoken) {
        this.refreshToken = refreshtoken;
    }

    @Override
    public String getTokentype() {
        return tokenType;
    }

    @Override
    public void setTokentype(String tokentype) {
        this.tokenType = tokentype;
    }

    @Override
    public String getTokenvalidity() {
        return tokenValidity;
    }

    @Override
    public void setTokenvalidity(String tokenvalidity) {
        this.tokenValidity = tokenvalidity;
    }

    @Override
    public RealmList getAgreements() {
        return agreements;
    }

    @Override
    public void setAgreements(RealmList agreements) {
        // Stores the given list reference itself, so later changes to that list show through this
        // account.
        this.agreements = agreements;
    }

    @Override
    public Boolean getPaymentNeeded() {
        return paymentNeeded;
    }

    @Override
    public void setPaymentNeeded(Boolean paymentNeeded) {
        this.paymentNeeded = paymentNeeded;
    }

    @Override
    public Float getPaymentBalance() {
        return paymentBalance;
    }

    @Override
    public void setPaymentBalance(Float paymentBalance) {
        this.paymentBalance = paymentBalance;
    }

    @Override
    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    @Override
    public void setPaymentCurrency(String paymentCurrency) {
        this.paymentCurrency = paymentCurrency;
    }

}
