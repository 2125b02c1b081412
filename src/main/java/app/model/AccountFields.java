/*
 * Declares a getter and setter for each of the thirteen account columns. AccountRealmProxy
 * implements them, and its copy routines cast both source and target accounts to this type to move
 * values across.
 */
package app.model;

import io.realm.RealmList;

public interface AccountFields {
    int getType();

    String getLogin();

    void setType(int value);

    void setPaymentNeeded(Boolean value);

    void setPaymentBalance(Float value);

    void setLogin(String value);

    void setAgreements(RealmList<Agreement> value);

    void setNickname(String value);

    String getNickname();

    void setLang(String value);

    String getLang();

    void setStatus(String value);

    String getStatus();

    void setAccesstoken(String value);

    String getAccesstoken();

    void setRefreshtoken(String value);

    String getRefreshtoken();

    void setTokentype(String value);

    String getTokentype();

    void setTokenvalidity(String value);

    String getTokenvalidity();

    void setPaymentCurrency(String value);

    RealmList<Agreement> getAgreements();

    /**
     * Boolean and Float are boxed types, so the proxy can pass null in and return null for these
     * columns.
     */
    Boolean getPaymentNeeded();

    Float getPaymentBalance();

    String getPaymentCurrency();
}
