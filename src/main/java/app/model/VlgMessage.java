/*
 * Stores a message as a Realm object with a title, a description, a long timestamp and a read
 * flag, all copied from a Message2. Unlike the other model classes here, it declares no
 * @PrimaryKey field. Its timestamp and flag are primitives, so their reset values are 0 and false
 * rather than null. equals and hashCode cover all four fields through the getters.
 */
package app.model;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class VlgMessage extends RealmObject implements MessageInterface {

    private String title;
    private String description;
    /**
     * timeStamp is copied as a plain long with no unit conversion. A freshly reset message holds
     * 0.
     */
    private long timeStamp;
    private boolean isRead;

    public VlgMessage() {
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setTitle(null);
        setDescription(null);
        setTimeStamp(0);
        setIsRead(false);
    }

    /**
     * message must not be null, as its fields are read directly.
     */
    public VlgMessage(Message2 message) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setTitle(null);
        setDescription(null);
        setTimeStamp(0);
        setIsRead(false);

        setTitle(message.title);
        setDescription(message.description);
        setTimeStamp(message.timeStamp);
        // The source flag is named read, not isRead, and it is copied unchanged.
        setIsRead(message.read);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VlgMessage message = (VlgMessage) o;
        return Objects.equals(getTitle(), message.getTitle()) &&
                Objects.equals(getDescription(), message.getDescription()) &&
                Objects.equals(getTimeStamp(), message.getTimeStamp()) &&
                Objects.equals(isRead(), message.isRead());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTitle(), getDescription(), getTimeStamp(), isRead());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgMessage {\n");
        sb.append("    title: ").append(toIndentedString(getTitle())).append("\n");
        sb.append("    description: ").append(toIndentedString(getDescription())).append("\n");
        sb.append("    timeStamp: ").append(toIndentedString(getTimeStamp())).append("\n");
        // The boxed boolean prints as true or false. toIndentedString leaves such one-line values
        // unchanged.
        sb.append("    isRead: ").append(toIndentedString(isRead())).append("\n");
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
    public String getDescription() {
        return description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isRead() {
        return isRead;
    }

    @Override
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
