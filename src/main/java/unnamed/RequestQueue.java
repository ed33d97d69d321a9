package unnamed;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app's Volley request queue. The API's answers are never cached.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue() {
        super(new NoCache(), new BasicNetwork(new HurlStack()));
    }
}
