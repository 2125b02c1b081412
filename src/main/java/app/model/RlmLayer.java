/*
 * Holds a layer as a Realm object: a string primary key plus a list of VlgParking entries
 * converted from a Layer3's Parking items. The copying constructor resets both fields, copies the
 * id and rebuilds the content list element by element. equals, hashCode and toString read both
 * fields through the getters.
 */
package app.model;

import java.util.Iterator;
import java.util.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RlmLayer extends RealmObject implements LayerInterface {

    /**
     * id is the primary key and is copied unchanged from layer.id, so a null source id gives a
     * null key.
     */
    @PrimaryKey
    private String id;
    private RealmList<VlgParking> content;

    public RlmLayer() {
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setContent(null);
    }

    /**
     * layer must not be null. A null content list stays null, and an empty one becomes an empty
     * RealmList. Parkings keep the source order, and a null parking throws NullPointerException in the
     * VlgParking constructor.
     */
    public RlmLayer(Layer3 layer) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setContent(null);

        setId(layer.id);
        if (layer.content != null) {
            Iterator<Parking> contentIterator = layer.content.iterator();
            // The list is installed before the loop because each parking is added through
            // getContent(), which returns this same field.
            setContent(new RealmList<VlgParking>());
            while(contentIterator.hasNext()) {
                Parking parking = contentIterator.next();
                getContent().add(new VlgParking(parking));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RlmLayer layer = (RlmLayer) o;
        // A null content and an empty content list are not equal here. List comparison depends on
        // each VlgParking's own equals.
        return Objects.equals(getId(), layer.getId()) &&
                Objects.equals(getContent(), layer.getContent());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getContent());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RlmLayer {\n");
        sb.append("    id: ").append(toIndentedString(getId())).append("\n");
        sb.append("    content: ").append(toIndentedString(getContent())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Inserts four spaces after each newline of a non-null value so nested output lines up. A null
     * value gives the text null.
     */
    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public RealmList getContent() {
        return content;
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
    public void setContent(RealmList content) {
        this.content = content;
    }
}
