package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLedgerLoader implements ow.a, ow.b<String> {
    public static final String TAG = "abg";
    private static AccountLedgerLoader instance;
    ov requestQueue;
    Context context;
    ResultCallback callback;
    private static LocalStore localStore;
    List<LedgerEntry> ledgerEntries;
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
        this.callback = cb;
        ApiRequest apiRequest = new ApiRequest(localStore, URL, postParam, this, this);
        if (AppConstants.DEBUG)
            Log.e(TAG, URL.toString() + postParam.toString());
        requestLog = URL.toString() + postParam.toString();
        apiRequest.a(new om(300000, 1, 1F));
        requestQueue.a(apiRequest);
    }

    @Override
    public void a(pb volleyError) {
        try {
            if ((volleyError.a != null) && (volleyError.a.b != null)) {
                int status = 0;
                if (volleyError != null && volleyError.a != null) {
                    status = volleyError.a.a;
                }
                if (status == 404) {
                    callback.onResult("ERROR", AppConstants.NOT_FOUND_MESSAGE);
                } else if (status == 500) {
                    callback.onResult("ERROR", AppConstants.SERVER_ERROR_MESSAGE);
                } else if (status == 503) {
                    callback.onResult("ERROR", AppConstants.SERVICE_UNAVAILABLE_MESSAGE);
                } else if (status == 504) {
                    callback.onResult("ERROR", AppConstants.GATEWAY_TIMEOUT_MESSAGE);
                } else {
                    callback.onResult("ERROR", AppConstants.DEFAULT_ERROR_MESSAGE);
                }

                if (AppConstants.DEBUG)
                    Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.DEFAULT_ERROR_MESSAGE);
        }
        ErrorReporter.report(new Exception(requestLog + " " + volleyError.toString()));
    }

    @Override
    public void a(String response) {
        try {
            ledgerEntries = new ArrayList<LedgerEntry>();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                AppState.ledgerEntries = ledgerEntries;
                callback.onResult("ELSE", "Account fills not found!");
            } else {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LedgerEntry ledgerEntry = new LedgerEntry();
                    ledgerEntry.setId(jsonObject.getString("id"));
                    ledgerEntry.setCredit(jsonObject.getString("credit"));
                    ledgerEntry.setDebit(jsonObject.getString("debit"));
                    ledgerEntry.setBalance(jsonObject.getString("balance"));
                    ledgerEntry.setSummary(jsonObject.getString("summary"));
                    ledgerEntry.setTimestamp(jsonObject.getString("timestamp"));
                    ledgerEntries.add(ledgerEntry);
                }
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
