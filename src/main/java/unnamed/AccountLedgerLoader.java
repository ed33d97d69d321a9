/*
 * Fetches an account ledger over Volley and turns the JSON array reply into LedgerEntry objects,
 * which it publishes through AppState.ledgerEntries. A caller gets the shared instance and calls
 * load with a callback, a URL and form parameters. The queued ApiRequest later calls back into
 * onResponse or onErrorResponse on this same object. Both handlers report only through the
 * callback saved by the latest load call: "PAYMENT" for a parsed list, "ELSE" for an empty reply
 * and "ERROR" for any failure.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLedgerLoader implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "AccountLedgerLoader";
    /**
     * Lazily created singleton. The Context from the first getInstance call is the one kept, and
     * later Contexts are ignored.
     */
    private static AccountLedgerLoader instance;
    RequestQueue requestQueue;
    Context context;
    ResultCallback callback;
    /**
     * Static and created together with the instance, so every request from this class shares one
     * LocalStore handed to ApiRequest.
     */
    private static LocalStore localStore;
    List<LedgerEntry> ledgerEntries;
    /**
     * Text of the last request, prefixed to error reports. It holds "blank" until load runs.
     */
    private String requestLog = "blank";

    private AccountLedgerLoader(Context context) {
        this.context = context;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    public static AccountLedgerLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AccountLedgerLoader(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    public void load(ResultCallback cb, String URL, Map<String, String> postParam) {
        // Only one callback is held. If a second load starts before the first reply arrives, both
        // replies go to the second caller's callback.
        this.callback = cb;
        ApiRequest apiRequest = new ApiRequest(localStore, URL, postParam, this, this);
        if (AppConstants.DEBUG)
            Log.e(TAG, URL.toString() + postParam.toString());
        requestLog = URL.toString() + postParam.toString();
        // Volley timeout of 300000 ms with one retry and backoff 1, so the retry may wait up to
        // 300000 + 300000 × 1 = 600000 ms.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1F));
        requestQueue.add(apiRequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A failure without a network response or body, such as a timeout or no connection,
            // falls to the generic message below.
            if ((volleyError.networkResponse != null) && (volleyError.networkResponse.data != null)) {
                int status = 0;
                if (volleyError != null && volleyError.networkResponse != null) {
                    status = volleyError.networkResponse.statusCode;
                }
                // Only 404, 500, 503 and 504 get their own texts. Any other code, for example 502,
                // yields MSG_GENERIC.
                if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                } else if (status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC);
                }

                if (AppConstants.DEBUG)
                    Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC);
        }
        // Runs on every error path after the callback, so each failure is reported once together
        // with the request that caused it.
        ErrorReporter.report(new Exception(requestLog + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Started fresh for each reply so entries never pile up across loads.
            ledgerEntries = new ArrayList<LedgerEntry>();
            // The literal texts "null", "" and "[]" all count as no entries. AppState still
            // receives the empty list, so entries from an earlier load are cleared.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                AppState.ledgerEntries = ledgerEntries;
                callback.onResult("ELSE", "Account fills not found!");
            } else {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LedgerEntry ledgerEntry = new LedgerEntry();
                    // Every element needs all six keys. A missing one makes getString throw, which
                    // skips the AppState assignment, so AppState keeps its previous list and the
                    // caller gets "ERROR".
                    ledgerEntry.setId(jsonObject.getString("id"));
                    ledgerEntry.setCredit(jsonObject.getString("credit"));
                    ledgerEntry.setDebit(jsonObject.getString("debit"));
                    ledgerEntry.setBalance(jsonObject.getString("balance"));
                    ledgerEntry.setSummary(jsonObject.getString("summary"));
                    ledgerEntry.setTimestamp(jsonObject.getString("timestamp"));
                    ledgerEntries.add(ledgerEntry);
                }
                // Published before the callback runs, so the handler can already read the new list
                // from AppState.
                AppState.ledgerEntries = ledgerEntries;
                callback.onResult("PAYMENT", "Load");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorReporter.report(new Exception(requestLog + " " + response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
