/*
 * Accessors for a message's title, description, long timestamp and boolean read flag, implemented
 * by MessageProxy.
 */
package app.model;

public interface MessageInterface {

    String getTitle();
    void setTitle(String title);
    String getDescription();
    void setDescription(String description);
    void setTimeStamp(long timestamp);
    void setIsRead(boolean isRead);
    long getTimeStamp();
    boolean isRead();
}
