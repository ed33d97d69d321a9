package unnamed;

/**
 * Status code and body of an HTTP response.
 */
public class ResponseData {
    public final int statusCode;
    public final byte[] data;

    public ResponseData(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
