package unnamed;

import com.android.volley.DefaultRetryPolicy;

/**
 * Timeout, retry count and backoff of one request.
 */
public class RetryConfig extends DefaultRetryPolicy {

    public RetryConfig(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
