/*
 * Wraps one nullable String as a Realm object whose only field, value, is also its primary key.
 * VlgParking wraps each vehicle id in one of these before adding it to a RealmList. Equality,
 * hashing and the text form all read value through the getter.
 */
package app.model;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RealmString extends RealmObject implements RealmStringInterface {


    @PrimaryKey
    private String value;

    public RealmString(){
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setValue(null);
    }

    public RealmString(String string) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setValue(null);

        setValue(string);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes rather than using instanceof, so an instance of a Realm
        // proxy subclass never equals a plain RealmString, even with the same value.
        if (o == null || getClass() != o.getClass()) return false;
        RealmString that = (RealmString) o;
        return Objects.equals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getValue());
    }

    @Override
    public String toString() {
        // For value "a" the result is three lines: the header, "    value: a" and the closing
        // brace. A null value prints as the word null.
        StringBuilder sb = new StringBuilder();
        sb.append("class RlmString {\n");
        sb.append("    value: ").append(toIndentedString(getValue())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
