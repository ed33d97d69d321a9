package unnamed;

/**
 * The listeners that an ApiRequest answers: the response body, or the failure.
 */
public final class RequestCallbacks {

    private RequestCallbacks() {
    }

    public interface ErrorListener {
        void onErrorResponse(ApiError error);
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }
}
