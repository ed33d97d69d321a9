/*
 * One method: a status code, such as "SUCCESS" or "ERROR", plus its message.
 */
package unnamed;

/**
 * How every loader answers its caller.
 */
public interface ResultCallback {
    void onResult(String status, String message);
}
