package unnamed;

import android.content.Context;

/**
 * Holds the one started RequestQueue of the whole app.
 */
public class QueueHolder {
    private static QueueHolder instance;
    private final RequestQueue queue;

    private QueueHolder() {
        queue = new RequestQueue();
        queue.start();
    }

    public static synchronized QueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new QueueHolder();
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }
}
