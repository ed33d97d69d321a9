/*
 * Sends a request with the given parameters through the shared Volley queue and turns the JSON
 * reply into a list of RechargePlan objects, one per plan whose category key is recognised.
 * request() stores the callback and the request text, then queues an ApiRequest that reports back
 * to this same object. onResponse builds the list, publishes it as PlanCache.rechargePlans and
 * calls the callback with a status word, while onErrorResponse maps HTTP failures to message
 * constants and files an error report. One process-wide instance is shared, so the callback and
 * lastRequest belong to the most recent request() call.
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

public class PlanCategoryRequest implements ErrorListener, Listener<String> {

    /**
     * Log tag; logging happens only when AppConstants.DEBUG is set.
     */
    public static final String TAG = "PlanCategoryRequest";
    /**
     * Shared queue from QueueHolder, fetched once in the constructor with the context first passed
     * to getInstance.
     */
    RequestQueue requestQueue;
    Context context;
    /**
     * Callback of the latest request() call; both listener methods report to it, so a second
     * request made before the first answers sends the first answer to the second caller.
     */
    ResultCallback callback;
    private static PlanCategoryRequest instance;
    /**
     * Static LocalStore handed to every ApiRequest; created once, together with the instance, from
     * the first context.
     */
    private static LocalStore sessionManager;
    /**
     * Url text followed by the params map text of the last request, attached to error reports; it
     * reads "blank" until request() first runs.
     */
    private String lastRequest = "blank";
    /**
     * Last plan built while parsing; after a reply it refers to the final plan added, if any.
     */
    RechargePlan currentPlan;
    /**
     * Rebuilt as a fresh list on each reply, so a list already published to PlanCache is not
     * touched by later replies.
     */
    List<RechargePlan> plans;

    private PlanCategoryRequest(Context c) {
        context = c;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance and its LocalStore on the first call only; later calls ignore their
     * context and return the same object, still tied to the first context.
     */
    public static PlanCategoryRequest getInstance(Context c) {
        if (instance == null) {
            instance = new PlanCategoryRequest(c);
            sessionManager = new LocalStore(c);
        }
        return instance;
    }

    /**
     * Must run before any reply can arrive, because both listeners use the callback stored here;
     * params must be non-null since its text is logged and recorded.
     */
    public void request(ResultCallback cb, String url, Map<String, String> params) {
        this.callback = cb;
        ApiRequest request = new ApiRequest(sessionManager,url, params, this, this);
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString()+params.toString());
        lastRequest = url.toString()+params.toString();
        // Volley policy: 300000 ms (five minutes) timeout, one retry, multiplier 1.0, so Volley
        // doubles the timeout to 600000 ms for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        // The reply comes back later through onResponse or onErrorResponse, since this object is
        // passed as both listeners.
        requestQueue.add(request);
    }



    /**
     * Calls the callback with "ERROR" and a message picked by HTTP status, then always files a
     * report built from lastRequest and the error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse responseData = error.networkResponse;
            // An error response with a body answers by its status; any other error (timeout, no
            // connection) answers the generic message.
            if (responseData != null && responseData.data != null) {
                // Status mapping: 404, 500, 503 and 504 each have their own message constant; any
                // other code, for example 400 or 401, gets MSG_GENERIC.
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
            // If the callback itself throws inside the try, it is called once more here with the
            // generic message.
            ex.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC);
        }
        // Filed whichever branch ran above, including the catch path.
        ErrorReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    /**
     * Answers with "SUCCESS", "FAILED", "ELSE" or "ERROR"; only the first two replace
     * PlanCache.rechargePlans.
     */
    @Override
    public void onResponse(String response) {

        try {
            // Made before any checks so both the SUCCESS and the other-status paths publish a
            // list, empty if nothing matched.
            plans = new ArrayList<RechargePlan>();
            // The exact bodies "null", "" and "[]" skip parsing and answer "ELSE"; the cache is
            // then left as it was.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // Any other body must be a JSON object; an array or plain text throws and lands in
                // the catch block.
                JSONObject jsonObject = new JSONObject(response);
                // Absent keys leave these empty, so a reply without Status goes to the FAILED
                // branch.
                String status = "", remark = "";

                if (jsonObject.has("Status")) {
                    status = jsonObject.getString("Status");
                }

                if (jsonObject.has("Remark")) {
                    remark = jsonObject.getString("Remark");
                }

                // Exact, case-sensitive match: a status of "Success" takes the FAILED branch.
                if (status.equals("SUCCESS")) {

                    // Info is read as a string and parsed again, which accepts either a nested
                    // object or a string holding object text; a missing Info throws, so the
                    // callback gets "ERROR" and the cache keeps its old list.
                    JSONObject info = new JSONObject(jsonObject.getString("Info"));

                    // Without a plans key the loop is skipped and an empty list is published with
                    // "SUCCESS".
                    if (info.has("plans")) {
                        // Parsed from its string form like Info; a plans value that is not array
                        // text throws into the catch block.
                        JSONArray plansArray = new JSONArray(info.getString("plans"));
                        // plans of unknown categories are skipped
                        for(int i=0;i<plansArray.length();i++)
                        {
                            // An element that is not an object throws and abandons the whole
                            // reply, including plans already gathered.
                            JSONObject object = plansArray.getJSONObject(i);

                            // Keys are matched exactly and case-sensitively; "talktime" and
                            // "Talktime" are separate keys with separate labels, and an element
                            // with no category matches no branch and is dropped.
                            String category = "";
                            if (object.has("category")) {
                                category = object.getString("category");
                            }

                            if (category.equals("3g/4g data")) {

                                // Example: {"category":"sms","amount":10} skips this branch,
                                // reaches the sms one and becomes RechargePlan("10", "", "",
                                // "sms", "SMS"); Android's getString turns the number 10 into
                                // "10".
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // The raw key stays as the fourth argument while an upper-case
                                // label goes fifth; missing amount, benefit or validity arrive as
                                // "".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "3G/4G");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("frc/src")) {

                                // Every branch reads the same three fields the same way; only the
                                // label passed last differs.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Here the key "frc/src" is paired with the label "FRC/SRC".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "FRC/SRC");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("full talktime")) {

                                // The key has a space, so a reply sending "full-talktime" or "Full
                                // Talktime" would not match.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label "FULL TALKTIME" for the key "full talktime".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "FULL TALKTIME");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("international roaming")) {

                                // Reached only for the exact lower-case key "international
                                // roaming".
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label is the upper-case form of the key, as in the branches
                                // above.
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "INTERNATIONAL ROAMING");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("isd pack")) {

                                // Same field reads; a missing benefit gives an empty benefit
                                // string, not a skipped plan.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label "ISD PACK" for the key "isd pack".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "ISD PACK");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("smart recharge")) {

                                // Matches only the exact key "smart recharge".
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label "SMART RECHARGE"; the element's position in the reply
                                // decides its position in the list.
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "SMART RECHARGE");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("sms")) {

                                // Matches only the exact key "sms".
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label "SMS", the upper-case form of the key.
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "SMS");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("talktime")) {

                                // Lower-case "talktime" only; the capitalised key has its own
                                // branch further down.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label "TALKTIME" for lower-case "talktime".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "TALKTIME");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("stv")) {

                                // Matches only the exact key "stv".
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label "STV" for the key "stv".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "STV");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("Cricket Pack")) {

                                // From this branch on, the keys are capitalised, and each label
                                // below is the key itself.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label identical to the key "Cricket Pack".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "Cricket Pack");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("JioPhone")) {

                                // Capitalised key matched exactly, like the two branches after it.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label identical to its key, unlike the upper-cased labels of the
                                // lower-case keys.
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "JioPhone");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("JioPrime")) {

                                // Capitalised key matched exactly; a lower-case variant is
                                // dropped.
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label identical to its key.
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "JioPrime");
                                plans.add(currentPlan);
                            }
                            else if (category.equals("Talktime")) {

                                // Capitalised "Talktime", distinct from lower-case "talktime"
                                // above: a plan with this key gets the label "Talktime", not
                                // "TALKTIME".
                                String rupees = "";
                                if (object.has("amount")) {
                                    rupees = object.getString("amount");
                                }


                                String benefit = "";
                                if (object.has("benefit")) {
                                    benefit = object.getString("benefit");
                                }

                                String validity = "";
                                if (object.has("validity")) {
                                    validity = object.getString("validity");
                                }

                                // Label identical to the key "Talktime".
                                currentPlan = new RechargePlan(rupees, benefit, validity, category, "Talktime");
                                plans.add(currentPlan);
                            }


                        }
                    }

                    // The cache is replaced before the callback runs, so the callback can read
                    // PlanCache.rechargePlans at once.
                    PlanCache.rechargePlans = plans;
                    // The second argument is the fixed word "Load", not data; callers read the
                    // plans from PlanCache.
                    callback.onResult("SUCCESS", "Load");

                } else {
                    // A status other than SUCCESS publishes the empty list made above, clearing
                    // any earlier plans.
                    PlanCache.rechargePlans = plans;
                    callback.onResult("FAILED", "Data not found!");
                }
            } else {
                // This path leaves PlanCache.rechargePlans untouched, so a previous list stays
                // visible.
                callback.onResult("ELSE", "No Record Found!");
            }
        } catch (Exception e) {
            // Any parse failure ends here; the cache keeps whatever it held before this reply, and
            // the raw body goes into the report with lastRequest.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorReporter.report(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());

        }
        // Logged after every outcome, success or failure, when DEBUG is on.
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);

    }
}
