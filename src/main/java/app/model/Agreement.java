package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Holds a city id and a string field named agreement, read and written through getDate and
 * setDate.
 */
public class Agreement
    extends RealmObject
    implements AgreementFields {

    @PrimaryKey
    private Integer cityId;

    private String agreement;


    public Agreement() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setCityId((Integer) null);
        // setDate writes the agreement field.
        setDate((String) null);
    }

    /**
     * Constructor used when converting from the library Agreement class to
     * a corresponding Realm object.
     *
     * The method copies all the fields. It does not clone the objects by value.
     *
     * @param source The agreement object to be copied
     */
    public Agreement(final Agreement3 source) {

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setCityId((Integer) null);
        // The defaults are reset before copying, matching the no-arg constructor.
        setDate((String) null);

        this.setCityId(source.cityId);
        // source.agreement is stored through setDate, so getDate returns it.
        this.setDate(source.agreement);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Agreement realmAgreement = (Agreement) o;
        // Equality compares both fields, with nulls allowed.
        return java.util.Objects.equals(getCityId(), realmAgreement.getCityId()) &&
            java.util.Objects.equals(getDate(), realmAgreement.getDate());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; keep the two in step.
        return java.util.Objects.hash(getCityId(), getDate());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RlmAgreement {\n");
        sb.append("    cityId: ").append(indent(getCityId())).append("\n");
        // The label uses the field name agreement, while the value is read through getDate.
        sb.append("    agreement: ").append(indent(getDate())).append("\n");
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
        if (o == null) {
            return "null";
        }

        // Indents every line after the first. For example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getDate() {
        return agreement;
    }

    @Override
    public Integer getCityId() {
        return cityId;
    }

    @Override
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    @Override
    public void setDate(String agreement) {
        this.agreement = agreement;
    }
}
