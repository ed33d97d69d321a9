/*
 * A mutable bean of three strings, which the notification loader keeps in AppState.notifications
 * in the order of the answer. The timestamp stays as the server's text, e.g. "today".
 */
package unnamed;

/**
 * One notification.
 */
public class NotificationItem extends BaseModel {
    private String id;
    private String message;
    private String timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
