/*
 * Fetches an offer as a JSON object and stores its enable flag, title and content through
 * LocalStore. load records the callback and queues an ApiRequest that calls back into this shared
 * instance. Neither handler here passes a result to that callback, so outcomes show only through
 * LocalStore and error reports.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class OfferLoader implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "OfferLoader";
    private static OfferLoader instance;
    RequestQueue requestQueue;
    Context context;
    ResultCallback callback;
    private static LocalStore localStore;
    private String requestLog = "blank";

    private OfferLoader(Context context) {
        this.context = context;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    public static OfferLoader getInstance(Context context) {
        if (instance == null) {
            instance = new OfferLoader(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    public void load(ResultCallback cb, String URL, Map<String, String> postParam) {
        this.callback = cb;
        ApiRequest apiRequest = new ApiRequest(localStore, URL, postParam, this, this);
        if (AppConstants.DEBUG)
            Log.e(TAG, URL.toString() + postParam.toString());
        requestLog = URL.toString() + postParam.toString();
        // 300000 ms timeout with one retry at backoff 1, allowing 600000 ms on the retry.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1F));
        requestQueue.add(apiRequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // Errors are only reported; the caller is not notified.
            ErrorReporter.report(new Exception(requestLog + " " + volleyError.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            // Empty replies ("null", "" or "[]") skip saveOffer entirely.
            if (!(response.equals("null") || response.equals("") || response.equals("[]"))) {
                JSONObject jsonObject = new JSONObject(response);
                // All three keys must exist. A missing one throws before saveOffer is called, so
                // nothing is stored for that reply.
                String enableoffer = jsonObject.getString("enableoffer");
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                localStore.saveOffer(enableoffer, title, content);
            }
        } catch (Exception e) {
            ErrorReporter.report(new Exception(requestLog + " " + response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
