/*
 * Sends a request through the shared Volley queue and hands the raw reply text to the caller
 * without parsing it. request() records the callback and the request text; onResponse passes any
 * body other than "null", "" or "[]" straight through with "SUCCESS", and onErrorResponse maps
 * HTTP statuses to message constants before filing a report. One shared instance serves every
 * caller, so a reply goes to whichever callback the latest request() stored.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

public class StringRequestManager implements ErrorListener, Listener<String> {

    public static final String TAG = "StringRequestManager";
    RequestQueue requestQueue;
    Context context;
    /**
     * Replaced by each request() call; both listeners report to it.
     */
    ResultCallback callback;
    private static StringRequestManager instance;
    private static LocalStore sessionManager;
    private String lastRequest = "blank";

    private StringRequestManager(Context c) {
        context = c;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance and its LocalStore on the first call only; later calls return it
     * unchanged.
     */
    public static StringRequestManager getInstance(Context c) {
        if (instance == null) {
            instance = new StringRequestManager(c);
            sessionManager = new LocalStore(c);
        }
        return instance;
    }

    public void request(ResultCallback cb, String url, Map<String, String> params) {
        this.callback = cb;
        ApiRequest request = new ApiRequest(sessionManager,url, params, this, this);
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString()+params.toString());
        lastRequest = url.toString()+params.toString();
        // 300000 ms timeout with one retry and multiplier 1.0, so the retry may wait 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }



    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse responseData = error.networkResponse;
            // With no response or no body, the callback gets the generic message.
            if (responseData != null && responseData.data != null) {
                // 404, 500, 503 and 504 each get their own message constant; any other status gets
                // MSG_GENERIC.
                int errorCode = 0;
                if (responseData != null) {
                    errorCode = responseData.statusCode;
                }
                if (errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (errorCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                } else if (errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC);
                }
                if (AppConstants.DEBUG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC);
            }
        } catch (Exception ex) {
            // Reached if the callback throws above; the callback then runs again with the generic
            // message.
            ex.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC);
        }
        // Runs on every error, after the callback.
        ErrorReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            // Only these three exact bodies count as empty; "{}" or a body of spaces passes
            // through as "SUCCESS".
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // The body is forwarded as is, so the caller must parse it and judge its content.
                callback.onResult("SUCCESS", response);
            } else {
                callback.onResult("ELSE", "No Record Found!");
            }
        } catch (Exception e) {
            // Reached only when the callback or the body check throws, since nothing is parsed
            // here; the callback then runs again with "ERROR".
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorReporter.report(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());

        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);

    }
}
