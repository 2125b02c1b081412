/*
 * Stores a home zone as a Realm object with four string fields, copied one to one from a
 * HomeZone2; the id is the primary key. Both constructors first null each field through its
 * setter, and the copying one then overwrites them from the source's fields. equals and hashCode
 * use the same four getters, so they stay consistent. RlmCity builds one of these for each
 * HomeZone2 it receives.
 */
package app.model;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class VlgHomeZone extends RealmObject implements HomeZoneInterface {

    @PrimaryKey
    private String id;
    private String name;
    /**
     * coordinates keeps the source string as it is, with no parsing or validation.
     */
    private String coordinates;
    private String datavalidity;

    public VlgHomeZone() {
        // The explicit super() call adds nothing beyond the implicit superclass call the other
        // constructor gets.
        super();
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setName(null);
        setCoordinates(null);
        setDatavalidity(null);
    }

    /**
     * homezone must not be null, since its fields are read directly.
     */
    public VlgHomeZone(HomeZone2 homezone) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setName(null);
        setCoordinates(null);
        setDatavalidity(null);

        setId(homezone.id);
        setName(homezone.name);
        setCoordinates(homezone.coordinates);
        setDatavalidity(homezone.datavalidity);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VlgHomeZone that = (VlgHomeZone) o;
        // Equality covers all four fields, not just the id, so two zones with the same id but
        // different coordinates are unequal.
        return Objects.equals(getId(), that.getId()) &&
                Objects.equals(getName(), that.getName()) &&
                Objects.equals(getCoordinates(), that.getCoordinates()) &&
                Objects.equals(getDatavalidity(), that.getDatavalidity());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName(), getCoordinates(), getDatavalidity());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgHomeZone {\n");
        sb.append("    id: ").append(toIndentedString(getId())).append("\n");
        sb.append("    name: ").append(toIndentedString(getName())).append("\n");
        sb.append("    coordinates: ").append(toIndentedString(getCoordinates())).append("\n");
        sb.append("    datavalidity: ").append(toIndentedString(getDatavalidity())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Inserts four spaces after each newline so nested lines stay aligned. A null value gives the
     * text null.
     */
    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCoordinates() {
        return coordinates;
    }

    @Override
    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getDatavalidity() {
        return datavalidity;
    }

    @Override
    public void setDatavalidity(String datavalidity) {
        this.datavalidity = datavalidity;
    }
}
