/*
 * Sends a login request and, from the JSON object reply, stores the user's profile, permissions,
 * totals, last recharge and notices through LocalStore before telling the caller the outcome.
 * login records the credentials and the mode in fields, then queues an ApiRequest whose listeners
 * are this object; onResponse reads those fields back when saving. The reply's statuscode picks
 * the path. LOGINOTP and SUCCESS parse the same field set and save it only when otpstatus has the
 * value each branch expects. FAILED and unknown codes go straight to the callback. Failures are
 * reported with a request log whose password value is masked.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both Volley listeners for its own requests, so one instance handles every login reply,
 * and callback, userId, password and loginMode are shared by all requests in flight.
 */
public class LoginManager implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "LoginManager";
    /**
     * Single shared instance created on the first getInstance call. That call's Context is kept
     * for the request queue and for saveUserData.
     */
    private static LoginManager instance;
    RequestQueue requestQueue;
    Context context;
    ResultCallback callback;
    /**
     * Static so it exists once alongside the singleton. It is passed to each ApiRequest and used
     * to store user data and notices.
     */
    private static LocalStore localStore;
    /**
     * Rebuilt on every reply. It is published to AppState and LocalStore only when a save branch
     * runs.
     */
    List<Notice> notices;

    /**
     * Copied in by login and read back in onResponse, so a reply is always saved with the userId
     * and password of the latest login call.
     */
    private String userId;
    /**
     * loginMode starts as "logout" and is reset on each login from the loggedIn flag. Only the
     * SUCCESS branch stores it.
     */
    private String password, loginMode = "logout";
    private boolean loggedIn = false;
    /**
     * Holds "blank" until login runs. Afterwards it holds the URL plus parameters with the
     * password value masked, for use in error reports.
     */
    private String requestLog = "blank";

    private LoginManager(Context context) {
        this.context = context;
        requestQueue = QueueHolder.getInstance(context).getRequestQueue();
    }

    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    /**
     * Works on the caller's own parameter map, so the map the caller passed in gains the extra
     * entry added below.
     */
    public void login(ResultCallback cb, String userId, String password, boolean loggedIn, String URL,
                      Map<String, String> postParam) {
        // Added before the map is logged or sent, so the fixed parameter appears in both.
        postParam.put(AppConstants.REQUEST_PARAM_NAME, AppConstants.REQUEST_PARAM_VALUE);
        requestLog = maskPassword(postParam, password).toString();
        this.callback = cb;
        this.userId = userId;
        this.password = password;
        // Kept in a field. Its only use here is choosing loginMode below.
        this.loggedIn = loggedIn;
        if (loggedIn) {
            loginMode = "login";
        } else {
            loginMode = "logout";
        }

        // Built after every field above is set, so the reply handler always finds userId, password
        // and loginMode filled for this call.
        ApiRequest apiRequest = new ApiRequest(localStore, URL, postParam, this, this);
        if (AppConstants.DEBUG)
            Log.e(TAG, URL.toString() + postParam.toString());
        // Replaces the value set earlier with one that has the URL prefixed, still with the
        // password masked.
        requestLog = URL.toString() + maskPassword(postParam, password).toString();
        // 300000 ms timeout, one retry and backoff multiplier 1, so the retry may wait 300000 +
        // 300000 × 1 = 600000 ms.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1F));
        requestQueue.add(apiRequest);
    }

    /**
     * Returns a masked copy for logs only. The map that is actually sent is left unchanged.
     */
    private static Map<String, String> maskPassword(Map<String, String> params, String password) {
        // Copying into a LinkedHashMap keeps entries in the order the source map iterates them, so
        // the printed log keeps that order.
        Map<String, String> shown = new LinkedHashMap<>(params);
        // With a null or empty password nothing is masked. An empty password would otherwise match
        // every empty value.
        if (password != null && !password.isEmpty()) {
            for (Map.Entry<String, String> entry : shown.entrySet()) {
                // Matching is by value, not by key. With password "abc", {user=u1, pass=abc,
                // pin=abc} becomes {user=u1, pass=****, pin=****}.
                if (password.equals(entry.getValue())) {
                    entry.setValue("****");
                }
            }
        }
        return shown;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // Without a network response or body, for example on a timeout, only the generic
            // message is sent.
            if ((volleyError.networkResponse != null) && (volleyError.networkResponse.data != null)) {
                int status = 0;
                if (volleyError != null && volleyError.networkResponse != null) {
                    status = volleyError.networkResponse.statusCode;
                }
                // 404, 500, 503 and 504 map to their own messages. Any other status, such as 401,
                // gives MSG_GENERIC.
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
            // Also reached if the callback itself throws, in which case the caller is called again
            // with the generic message.
            callback.onResult("ERROR", AppConstants.MSG_GENERIC);
        }
        // Runs after every error branch and pairs the masked request log with the Volley error
        // text.
        ErrorReporter.report(new Exception(requestLog + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Cleared for each reply so notices from an earlier login never carry over.
            notices = new ArrayList<>();
            // The texts "null", "" and "[]" count as no reply and give "ELSE"; nothing is stored.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                // The reply must be a JSON object. An array or other text throws here and ends in
                // the "ERROR" path at the bottom.
                JSONObject jsonObject = new JSONObject(response);
                // statuscode drives the branches below and status is the message passed on. Both
                // keys are required even for FAILED replies.
                String statusCode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // A LOGINOTP reply carries the same profile keys as SUCCESS, except that apiToken
                // is not read, and it is stored differently.
                if (statusCode.equals("LOGINOTP")) {
                    // Every key in this block is required. One missing key throws, and the whole
                    // reply becomes "ERROR" with nothing saved.
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastLogin = jsonObject.getString("lastlogin");
                    String lastActivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String addUnitId = jsonObject.getString("addunitid");
                    String enableMobile = jsonObject.getString("enablemobile");
                    String enableDth = jsonObject.getString("enabledth");
                    String enableDatacard = jsonObject.getString("enabledatacard");
                    String enablePostpaid = jsonObject.getString("enablepostpaid");
                    String enableElectricity = jsonObject.getString("enableelectricity");
                    String enableGas = jsonObject.getString("enablegas");
                    String enableInsurance = jsonObject.getString("enableinsurance");
                    String enableMoneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    String enableDthConnection = jsonObject.getString("enabledthconnection");
                    String enableBusBooking = jsonObject.getString("enablebusbooking");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpstatus = jsonObject.getString("otpstatus");
                    String showbg = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    // Keys are read exactly as the server spells them; isaadharverified and
                    // validateaadharandpan differ from their variable names. Keep the key text
                    // when renaming variables.
                    String isAadhaarVerified = jsonObject.getString("isaadharverified");
                    String isPanCardVerified = jsonObject.getString("ispancardverified");
                    String isGstinVerified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadhaarandpan = jsonObject.getString("validateaadharandpan");
                    String totalsuccess = jsonObject.getString("totalsuccess");
                    String totalfailed = jsonObject.getString("totalfailed");
                    String totalpending = jsonObject.getString("totalpending");
                    String totalrefund = jsonObject.getString("totalrefund");
                    String downlinemasterdistpackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = jsonObject.getString("downlineretailerpackage");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String enableekoimps = jsonObject.getString("enableekoimps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String saletarget = jsonObject.getString("saletarget");
                    String totalsales = jsonObject.getString("totalsales");
                    String remainingtarget = jsonObject.getString("remainingtarget");
                    String enablecredit = jsonObject.getString("enablecredit");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    // notices must be present as an array, even an empty one, and each element
                    // needs both message and type.
                    JSONArray jsonArrayNotice = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < jsonArrayNotice.length(); i++) {
                        JSONObject jsonObjectNotice = jsonArrayNotice.getJSONObject(i);
                        Notice notice = new Notice();
                        notice.setMessage(jsonObjectNotice.getString("message"));
                        notice.setType(jsonObjectNotice.getString("type"));
                        notices.add(notice);
                    }
                    // Defaults used when no last recharge is given: empty name, number and status,
                    // amount "0.0" and timestamp "null".
                    String lastRechargeServiceName = "";
                    String lastRechargeMobileNumber = "";
                    String lastRechargeAmount = "0.0";
                    String lastRechargeTimestamp = "null";
                    String lastRechargeStatus = "";
                    // The lastrecharge value is tested by its string form. When that is "null" the
                    // defaults stay; otherwise it must be an object with all five keys.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObjectRecharge = jsonObject.getJSONObject("lastrecharge");
                        lastRechargeServiceName = jsonObjectRecharge.getString("providername");
                        // The server keys mn and amt fill the mobile number and the amount.
                        lastRechargeMobileNumber = jsonObjectRecharge.getString("mn");
                        lastRechargeAmount = jsonObjectRecharge.getString("amt");
                        lastRechargeTimestamp = jsonObjectRecharge.getString("timestamp");
                        lastRechargeStatus = jsonObjectRecharge.getString("status");
                    }
                    // Only an otpstatus of "true" stores anything here. Any other value leaves
                    // LocalStore and AppState untouched, and the callback is not called for this
                    // reply.
                    if (otpstatus.equals("true")) {
                        // This save always writes "logout" as the mode, whatever flag login
                        // received, and writes "0" in the slot where the SUCCESS branch writes
                        // apiToken.
                        localStore.saveUserData(context,
                                "logout",
                                userId,
                                password,
                                balance,
                                lastLogin,
                                lastActivity,
                                email,
                                showAd,
                                addUnitId,
                                "0",
                                "hi",
                                firstname,
                                lastname,
                                enableMobile,
                                enablePostpaid,
                                enableDth,
                                enableDatacard,
                                enableElectricity,
                                enableGas,
                                enableInsurance,
                                enableMoneyTransferImps,
                                enableDthConnection,
                                enableBusBooking,
                                dob,
                                role,
                                lastRechargeServiceName,
                                lastRechargeMobileNumber,
                                lastRechargeAmount,
                                lastRechargeTimestamp,
                                lastRechargeStatus,
                                allowaddbalance,
                                allowreversebalance,
                                allowrequestpayment,
                                allowupdatepaymentrequests,
                                showbg,
                                backgroundimagepath,
                                enableclareimps,
                                separatedmrbalance,
                                dmrbalance,
                                iconpath,
                                showcustomermobileinelectricity,
                                enablemembers,
                                aadhaarnumber,
                                pancard,
                                gstin,
                                isAadhaarVerified,
                                isPanCardVerified,
                                isGstinVerified,
                                aadhaarfilepath,
                                pancardfilepath,
                                validateaadhaarandpan,
                                "",
                                totalsuccess,
                                totalfailed,
                                totalpending,
                                totalrefund,
                                downlinemasterdistpackage,
                                downlinedistributorpackage,
                                downlineretailerpackage,
                                enabletranservedmr,
                                enableekoimps,
                                allowcreatevendor,
                                allowcreatedealer,
                                allowcreatemdealer,
                                allowcreatesdealer,
                                saletarget,
                                totalsales,
                                remainingtarget,
                                enablecredit,
                                enableinstantpaydmr);
                        // Notices reach AppState and LocalStore after the user data is saved and
                        // before the caller hears the result.
                        AppState.notices = notices;
                        localStore.saveNotices(notices);
                        // Passes "LOGINOTP" and the server's status text on unchanged.
                        callback.onResult(statusCode, status);
                    }
                } else if (statusCode.equals("SUCCESS")) {
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastLogin = jsonObject.getString("lastlogin");
                    String lastActivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String addUnitId = jsonObject.getString("addunitid");
                    String enableMobile = jsonObject.getString("enablemobile");
                    String enableDth = jsonObject.getString("enabledth");
                    String enableDatacard = jsonObject.getString("enabledatacard");
                    String enablePostpaid = jsonObject.getString("enablepostpaid");
                    String enableElectricity = jsonObject.getString("enableelectricity");
                    String enableGas = jsonObject.getString("enablegas");
                    String enableInsurance = jsonObject.getString("enableinsurance");
                    String enableMoneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    String enableDthConnection = jsonObject.getString("enabledthconnection");
                    String enableBusBooking = jsonObject.getString("enablebusbooking");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpstatus = jsonObject.getString("otpstatus");
                    // Only this branch reads apiToken. It is stored where the LOGINOTP branch
                    // writes "0".
                    String apiToken = jsonObject.getString("apiToken");
                    String showbg = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isAadhaarVerified = jsonObject.getString("isaadharverified");
                    String isPanCardVerified = jsonObject.getString("ispancardverified");
                    String isGstinVerified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadhaarandpan = jsonObject.getString("validateaadharandpan");
                    String totalsuccess = jsonObject.getString("totalsuccess");
                    String totalfailed = jsonObject.getString("totalfailed");
                    String totalpending = jsonObject.getString("totalpending");
                    String totalrefund = jsonObject.getString("totalrefund");
                    String downlinemasterdistpackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = jsonObject.getString("downlineretailerpackage");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String enableekoimps = jsonObject.getString("enableekoimps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String saletarget = jsonObject.getString("saletarget");
                    String totalsales = jsonObject.getString("totalsales");
                    String remainingtarget = jsonObject.getString("remainingtarget");
                    String enablecredit = jsonObject.getString("enablecredit");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    // Same notice parsing as the LOGINOTP branch. Both copies must change together
                    // if the notice shape changes.
                    JSONArray jsonArrayNotice = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < jsonArrayNotice.length(); i++) {
                        JSONObject jsonObjectNotice = jsonArrayNotice.getJSONObject(i);
                        Notice notice = new Notice();
                        notice.setMessage(jsonObjectNotice.getString("message"));
                        notice.setType(jsonObjectNotice.getString("type"));
                        notices.add(notice);
                    }
                    String lastRechargeServiceName = "";
                    String lastRechargeMobileNumber = "";
                    String lastRechargeAmount = "0.0";
                    String lastRechargeTimestamp = "null";
                    String lastRechargeStatus = "";
                    // Same lastrecharge rule as the LOGINOTP branch: the defaults stay when its
                    // string form is "null".
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObjectRecharge = jsonObject.getJSONObject("lastrecharge");
                        lastRechargeServiceName = jsonObjectRecharge.getString("providername");
                        lastRechargeMobileNumber = jsonObjectRecharge.getString("mn");
                        lastRechargeAmount = jsonObjectRecharge.getString("amt");
                        lastRechargeTimestamp = jsonObjectRecharge.getString("timestamp");
                        lastRechargeStatus = jsonObjectRecharge.getString("status");
                    }
                    // The reverse of the LOGINOTP branch: saving happens only when otpstatus is
                    // "false". "true" or any other value skips the save, the notices and the
                    // callback.
                    if (otpstatus.equals("false")) {
                        // Unlike the LOGINOTP branch, the mode written here is loginMode, which is
                        // "login" or "logout" according to the last login call's flag.
                        localStore.saveUserData(context,
                                loginMode,
                                userId,
                                password,
                                balance,
                                lastLogin,
                                lastActivity,
                                email,
                                showAd,
                                addUnitId,
                                apiToken,
                                "hi",
                                firstname,
                                lastname,
                                enableMobile,
                                enablePostpaid,
                                enableDth,
                                enableDatacard,
                                enableElectricity,
                                enableGas,
                                enableInsurance,
                                enableMoneyTransferImps,
                                enableDthConnection,
                                enableBusBooking,
                                dob,
                                role,
                                lastRechargeServiceName,
                                lastRechargeMobileNumber,
                                lastRechargeAmount,
                                lastRechargeTimestamp,
                                lastRechargeStatus,
                                allowaddbalance,
                                allowreversebalance,
                                allowrequestpayment,
                                allowupdatepaymentrequests,
                                showbg,
                                backgroundimagepath,
                                enableclareimps,
                                separatedmrbalance,
                                dmrbalance,
                                iconpath,
                                showcustomermobileinelectricity,
                                enablemembers,
                                aadhaarnumber,
                                pancard,
                                gstin,
                                isAadhaarVerified,
                                isPanCardVerified,
                                isGstinVerified,
                                aadhaarfilepath,
                                pancardfilepath,
                                validateaadhaarandpan,
                                "",
                                totalsuccess,
                                totalfailed,
                                totalpending,
                                totalrefund,
                                downlinemasterdistpackage,
                                downlinedistributorpackage,
                                downlineretailerpackage,
                                enabletranservedmr,
                                enableekoimps,
                                allowcreatevendor,
                                allowcreatedealer,
                                allowcreatemdealer,
                                allowcreatesdealer,
                                saletarget,
                                totalsales,
                                remainingtarget,
                                enablecredit,
                                enableinstantpaydmr);
                        AppState.notices = notices;
                        localStore.saveNotices(notices);
                        // The caller receives "SUCCESS" and the server's status message only after
                        // the store calls above.
                        callback.onResult(statusCode, status);
                    }
                } else if (statusCode.equals("FAILED")) {
                    // FAILED is handed through with the server's message; nothing is parsed or
                    // stored.
                    callback.onResult(statusCode, status);
                } else {
                    // Any other statuscode reaches the caller as "ERROR", still carrying the
                    // server's status text.
                    callback.onResult("ERROR", status);
                }
            }
        } catch (Exception e) {
            // Reached on malformed JSON, a missing key or any throw from the store or the
            // callback. The report carries the masked request and the raw reply.
            callback.onResult("ERROR", "Something wrong happening!!!");
            ErrorReporter.report(new Exception(requestLog + " " + response));
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());
        }
        // Logged on every path, after the callback has run.
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
