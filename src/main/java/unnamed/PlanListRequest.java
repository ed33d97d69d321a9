/*
 * Requests channel packages through the shared Volley queue and flattens the reply into
 * ChannelPlan entries, one per channel of every package, published as PlanCache.channelPlans.
 * request() stores the callback and request text and queues an ApiRequest that reports back here;
 * onResponse parses and publishes, and onErrorResponse maps HTTP failures to message constants and
 * files a report. One shared instance serves all callers, so answers go to the latest stored
 * callback.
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

public class PlanListRequest implements ErrorListener, Listener<String> {

    public static final String TAG = "PlanListRequest";
    RequestQueue requestQueue;
    Context context;
    /**
     * Replaced by each request() call; both listeners report to it.
     */
    ResultCallback callback;
    private static PlanListRequest instance;
    private static LocalStore sessionManager;
    private String lastRequest = "blank";
    /**
     * Last channel entry built while parsing.
     */
    ChannelPlan currentPlan;
    /**
     * Rebuilt on each reply, so a list already in PlanCache.channelPlans is not changed by later
     * replies.
     */
    List<ChannelPlan> plans;

    private PlanListRequest(Context c) {
        context = c;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance and its LocalStore on the first call only; later contexts are ignored.
     */
    public static PlanListRequest getInstance(Context c) {
        if (instance == null) {
            instance = new PlanListRequest(c);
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
            // A response without a body answers the generic message; the report below still runs.
            if (responseData != null && responseData.data != null) {
                // 404, 500, 503 and 504 each get their own message constant; every other status
                // gets MSG_GENERIC.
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
        // Filed for every error, with the last request text in front.
        ErrorReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    @Override
    public void onResponse(String response) {

        try {
            // Made first so both SUCCESS and other statuses publish a list, empty if nothing was
            // parsed.
            plans = new ArrayList<ChannelPlan>();
            // The exact bodies "null", "" and "[]" answer "ELSE" and leave the cache alone.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                String remark ="", status="";

                if (jsonObject.has("Remark")) {
                    remark = jsonObject.getString("Remark");
                }

                if (jsonObject.has("Status")) {
                    status = jsonObject.getString("Status");
                }

                // Exact, case-sensitive match; any other status, or none, publishes an empty list.
                if (status.equals("SUCCESS")) {

                    // Info is read as a string and parsed again; a missing Info throws, answering
                    // "ERROR" with the old cache kept.
                    JSONObject info = new JSONObject(jsonObject.getString("Info"));

                    // Without a plans key, an empty list is published with "SUCCESS".
                    if (info.has("plans")) {

                        JSONArray plansArray = new JSONArray(info.getString("plans"));
                        for(int i=0;i<plansArray.length();i++)
                        {
                            JSONObject object = plansArray.getJSONObject(i);

                            String package_name = "";
                            if (object.has("package_name")) {
                                package_name = object.getString("package_name");
                            }

                            // The price comes from the package_price key but is held as
                            // package_amount; both default to "" when absent.
                            String package_amount = "";
                            if (object.has("package_price")) {
                                package_amount = object.getString("package_price");
                            }


                            String package_description = "";
                            if (object.has("package_description")) {
                                package_description = object.getString("package_description");
                            }

                            // channel_list is required: a package without it throws and the whole
                            // reply answers "ERROR", keeping the previous cache; an empty channel
                            // list adds nothing for that package.
                            JSONArray channelarray = new JSONArray(object.getString("channel_list"));

                            // one entry per channel, each tagged with its package
                            for(int j=0;j<channelarray.length();j++)
                            {
                                // A channel that is not an object also throws and abandons the
                                // whole reply.
                                JSONObject cobject = channelarray.getJSONObject(j);

                                String channelname = "";
                                if (cobject.has("channel_name")) {
                                    channelname = cobject.getString("channel_name");
                                }

                                String category = "";
                                if (cobject.has("category")) {
                                    category = cobject.getString("category");
                                }

                                String number = "";
                                if (cobject.has("number")) {
                                    number = cobject.getString("number");
                                }

                                String logo = "";
                                if (cobject.has("logo")) {
                                    logo = cobject.getString("logo");
                                }

                                // Example: package "Basic" priced "150" gives the label "Basic\n(
                                // Rs 150 )" to each of its channels, and name and price are also
                                // passed on their own as the last two arguments.
                                currentPlan = new ChannelPlan(channelname, category, number, logo, package_name+"\n( Rs "+package_amount+" )",package_name,package_amount);
                                plans.add(currentPlan);
                            }
                        }
                    }

                    // Published before the callback, which receives only the word "Load".
                    PlanCache.channelPlans = plans;
                    callback.onResult("SUCCESS", "Load");

                } else {
                    // This status path reports "No Record Found!", the same text as the ELSE path,
                    // but it also clears the cache.
                    PlanCache.channelPlans = plans;
                    callback.onResult("FAILED", "No Record Found!");
                }
            } else {
                // The cache is left as it was on this path.
                callback.onResult("ELSE", "No Record Found!");
            }
        } catch (Exception e) {
            // Parse failures end here; channels gathered before the failure are not published.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorReporter.report(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());

        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);

    }
}
