package unnamed;

import com.android.volley.VolleyError;

/**
 * A failed request. response is null when no HTTP response came back (timeout, no connection).
 */
public class ApiError extends Exception {
    public final ResponseData response;

    public ApiError(VolleyError error) {
        super(error.getMessage(), error);
        response = error.networkResponse == null ? null
                : new ResponseData(error.networkResponse.statusCode, error.networkResponse.data);
    }
}
