/*
 * Static constants shared by the loaders and login. The tests map HTTP 404, 500, 503 and 504 to
 * the first four messages, and any other failure to MSG_GENERIC.
 */
package unnamed;

public final class AppConstants {
    public static final boolean DEBUG = false;

    public static final String MSG_NOT_FOUND = "The requested service was not found.";
    public static final String MSG_SERVER_ERROR = "The server had an error. Please try again later.";
    public static final String MSG_SERVICE_UNAVAILABLE = "The service is unavailable. Please try again later.";
    public static final String MSG_GATEWAY_TIMEOUT = "The server took too long to answer. Please try again.";
    public static final String MSG_GENERIC = "Something went wrong. Please try again.";

    /** Sent with every login request. */
    public static final String REQUEST_PARAM_NAME = "source";
    /**
     * LoadersTest checks that the login form carries this value under REQUEST_PARAM_NAME.
     */
    public static final String REQUEST_PARAM_VALUE = "android";

    private AppConstants() {
    }
}
