/*
 * Builds the queue lazily, on the first getInstance call, with no response cache and an
 * HttpURLConnection stack. getInstance is synchronized, so two first callers cannot build two
 * queues.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * Holds the one started Volley RequestQueue of the whole app. The API's answers are never cached.
 */
public class QueueHolder {
    private static QueueHolder instance;
    private final RequestQueue requestQueue;

    private QueueHolder() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // A Volley queue that is never started accepts requests but never sends them, so it is
        // started here once.
        requestQueue.start();
    }

    public static synchronized QueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new QueueHolder();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
