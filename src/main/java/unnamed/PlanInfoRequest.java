/*
 * Requests plan details through the shared Volley queue and publishes them as
 * PlanCache.rechargePlans, with the same singleton, callback and status mapping pattern as the
 * other request classes but a 10-second timeout. onResponse reads Id and OpName from Data, then
 * turns every element of the top-level Info array into a RechargePlan labelled with them, keeping
 * each element without any category filter.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

public class PlanInfoRequest implements ErrorListener, Listener<String> {

    public static final String TAG = "PlanInfoRequest";
    RequestQueue requestQueue;
    Context context;
    /**
     * Replaced by each request() call; both listeners report to whichever callback was stored
     * last.
     */
    ResultCallback callback;
    private static PlanInfoRequest instance;
    private static LocalStore sessionManager;
    private String lastRequest = "blank";
    RechargePlan currentPlan;
    List<RechargePlan> plans;

    private PlanInfoRequest(Context c) {
        context = c;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance and its LocalStore on the first call only; later contexts are ignored.
     */
    public static PlanInfoRequest getInstance(Context c) {
        if (instance == null) {
            instance = new PlanInfoRequest(c);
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
        // 10000 ms timeout with one retry and multiplier 1.0, so Volley allows 20000 ms for the
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        requestQueue.add(request);
    }



    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse responseData = error.networkResponse;
            // Timeouts and failed connections carry no response and get MSG_GENERIC; a response
            // with a body is mapped by status, 404, 500, 503 and 504 each to its own constant.
            if (responseData != null && responseData.data != null) {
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
            ex.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC);
        }
        ErrorReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            plans = new ArrayList<RechargePlan>();
            // The exact bodies "null", "" and "[]" answer "ELSE" and leave the cache unchanged.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                String status = "", remark = "";

                if (jsonObject.has("Remark")) {
                    remark = jsonObject.getString("Remark");
                }

                if (jsonObject.has("Status")) {
                    status = jsonObject.getString("Status");
                }

                // Data is required in every reply: it is read before the status check, so a reply
                // without Data throws and answers "ERROR", even when its status would have led to
                // "FAILED".
                JSONObject data = new JSONObject(jsonObject.getString("Data"));

                String Id = "";
                if (data.has("Id")) {
                    Id = data.getString("Id");
                }


                String OpName = "";
                if (data.has("OpName")) {
                    OpName = data.getString("OpName");
                }

                // Exact, case-sensitive match; any other status empties the cache.
                if (status.equals("SUCCESS")) {

                    if (jsonObject.has("Info")) {
                        // Info here is a top-level array in string form; without Info the loop is
                        // skipped and an empty list is published with "SUCCESS".
                        JSONArray plansArray = new JSONArray(jsonObject.getString("Info"));
                        for(int i=0;i<plansArray.length();i++)
                        {
                            // An element that is not an object throws and abandons the whole
                            // reply, keeping the previous cache.
                            JSONObject object = plansArray.getJSONObject(i);

                            // category and validity stay empty for every plan built here; only
                            // amount and benefit come from the element.
                            String category = "";

                            String rupees = "";
                            if (object.has("amount")) {
                                rupees = object.getString("amount");
                            }


                            String benefit = "";
                            if (object.has("benefit")) {
                                benefit = object.getString("benefit");
                            }

                            String validity = "";


                            // Example: OpName "A" and Id "12" give the label "A ( 12 ) ", trailing
                            // space included, shared by every plan of this reply.
                            currentPlan = new RechargePlan(rupees, benefit, validity, category, OpName+" ( "+Id+" ) ");
                            plans.add(currentPlan);
                        }
                    }

                    // Published before the callback, which receives only the word "Load".
                    PlanCache.rechargePlans = plans;
                    callback.onResult("SUCCESS", "Load");

                } else {
                    // Any other status replaces the cache with an empty list and reports "FAILED".
                    PlanCache.rechargePlans = plans;
                    callback.onResult("FAILED", "Data not found!");
                }
            } else {
                callback.onResult("ELSE", "No Record Found!");
            }
        } catch (Exception e) {
            // The raw body is reported with lastRequest; plans gathered before the failure are not
            // published.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorReporter.report(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());

        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);

    }
}
