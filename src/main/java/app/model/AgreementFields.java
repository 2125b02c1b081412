/*
 * Declares get and set for Agreement's two columns, cityId and date.
 */
package app.model;

public interface AgreementFields {
    String getDate();

    Integer getCityId();

    void setCityId(Integer value);

    void setDate(String value);
}
