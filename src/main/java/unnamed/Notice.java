/*
 * A mutable bean of a message and a type. LocalStore saves exactly these two fields as JSON under
 * "notices".
 */
package unnamed;

/**
 * A notice that login brings.
 */
public class Notice extends BaseModel {
    private String message;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
