package cn.jpush.android.api;

/**
 * Stand-in for cn.jpush.android.api.CustomMessage of the JPush SDK (not served here): a custom
 * (in-app, not shown) message.
 */
public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
