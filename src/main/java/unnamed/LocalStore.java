/*
 * Wraps one private SharedPreferences file. Every write goes through an editor and apply(), so it
 * shows in memory at once and reaches disk in the background. Login data arrives as a positional
 * array matched against USER_KEYS. Notices are stored as one JSON array string under "notices",
 * and the offer as three separate keys. getApiToken reads back the token saveUserData wrote, which
 * ApiRequest then sends as a header.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app keeps on the device: the user's data from login, the notices and the offer.
 */
public class LocalStore {
    /**
     * Package-private so tests can open the same file with Context.getSharedPreferences and
     * inspect what was written.
     */
    static final String PREFS_NAME = "local_store";

    /** The keys of saveUserData's values, in the order that LoginManager passes them. */
    private static final String[] USER_KEYS = {
            "loginMode", "userId", "password", "balance", "lastLogin", "lastActivity", "email",
            "showAd", "addUnitId", "apiToken", "language", "firstname", "lastname", "enableMobile",
            "enablePostpaid", "enableDth", "enableDatacard", "enableElectricity", "enableGas",
            "enableInsurance", "enableMoneyTransferImps", "enableDthConnection", "enableBusBooking",
            "dob", "role", "lastRechargeServiceName", "lastRechargeMobileNumber",
            "lastRechargeAmount", "lastRechargeTimestamp", "lastRechargeStatus", "allowaddbalance",
            "allowreversebalance", "allowrequestpayment", "allowupdatepaymentrequests", "showbg",
            "backgroundimagepath", "enableclareimps", "separatedmrbalance", "dmrbalance",
            "iconpath", "showcustomermobileinelectricity", "enablemembers", "aadhaarnumber",
            "pancard", "gstin", "isAadhaarVerified", "isPanCardVerified", "isGstinVerified",
            "aadhaarfilepath", "pancardfilepath", "validateaadhaarandpan", "reserved",
            "totalsuccess", "totalfailed", "totalpending", "totalrefund",
            "downlinemasterdistpackage", "downlinedistributorpackage", "downlineretailerpackage",
            "enabletranservedmr", "enableekoimps", "allowcreatevendor", "allowcreatedealer",
            "allowcreatemdealer", "allowcreatesdealer", "saletarget", "totalsales",
            "remainingtarget", "enablecredit", "enableinstantpaydmr"
    };

    /**
     * Opened once in the constructor, and every method reads and writes this same instance.
     */
    private final SharedPreferences preferences;

    public LocalStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Pairs values[i] with USER_KEYS[i], so callers must pass at least as many values as there are
     * keys, in the same order. Fewer values throw ArrayIndexOutOfBoundsException before apply, so
     * nothing is saved. Extra values are ignored. A null value passed to putString removes that
     * key.
     */
    public void saveUserData(Context context, String... values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(USER_KEYS[i], values[i]);
        }
        // One apply covers every key, so all the login values change together.
        editor.apply();
    }

    /**
     * Replaces the whole stored list: n notices become a JSON array of n objects, each with
     * "message" and "type".
     */
    public void saveNotices(List<Notice> notices) {
        JSONArray array = new JSONArray();
        for (Notice notice : notices) {
            JSONObject object = new JSONObject();
            try {
                object.put("message", notice.getMessage());
                object.put("type", notice.getType());
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
            array.put(object);
        }
        preferences.edit().putString("notices", array.toString()).apply();
    }

    /**
     * Stores the three strings under their own keys in one apply. LoadersTest reads them back by
     * these key names.
     */
    public void saveOffer(String enableOffer, String title, String content) {
        preferences.edit()
                .putString("enableoffer", enableOffer)
                .putString("title", title)
                .putString("content", content)
                .apply();
    }

    /**
     * Returns null when no login has saved a token, which makes ApiRequest leave the header out.
     */
    public String getApiToken() {
        return preferences.getString("apiToken", null);
    }
}
