/*
 * Runs each loader and request manager against a live Harness server under Robolectric and checks
 * three things. First, what was sent: form fields and the apiToken header. Second, what was
 * answered through ResultCallback. Third, what was kept, both in the store file and in the
 * AppState lists. Each test starts from reset singletons and a new server on a new port. Server
 * answers are set with answer before the call they target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Harness.params;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    /**
     * Every field a login answer carries. loginAnswer fills each one with "<name>-value", so a
     * stored value shows which answer field it came from.
     */
    private static final String LOGIN_FIELDS = "balance dmrbalance lastlogin lastactivity email showad"
            + " addunitid enablemobile enabledth enabledatacard enablepostpaid enableelectricity enablegas"
            + " enableinsurance enablemoneytransferimps enabledthconnection enablebusbooking firstname"
            + " lastname dob role allowaddbalance allowreversebalance allowrequestpayment"
            + " allowupdatepaymentrequests otpstatus apiToken showbackground backgroundimagepath"
            + " enableclareimps separatedmrbalance iconpath showcustomermobileinelectricity enablemembers"
            + " aadhaarnumber pancard gstin isaadharverified ispancardverified isgstinverified"
            + " aadhaarfilepath pancardfilepath validateaadharandpan totalsuccess totalfailed totalpending"
            + " totalrefund downlinemasterdistpackage downlinedistributorpackage downlineretailerpackage"
            + " enabletranservedmr enableekoimps allowcreatevendor allowcreatedealer allowcreatemdealer"
            + " allowcreatesdealer saletarget totalsales remainingtarget enablecredit enableinstantpaydmr";

    private Context context;
    private Harness server;

    @Before
    public void setUp() throws Exception {
        // Must run before any getInstance in the test, so the singletons start from null with this
        // test's application.
        Harness.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        // A new server per test means a new port, so a stopped server from an earlier test cannot
        // answer here.
        server = new Harness();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so no server is left listening.
        server.close();
    }

    private SharedPreferences store() {
        // Opens the same file LocalStore writes, so assertions see exactly what the loaders
        // stored.
        return context.getSharedPreferences(LocalStore.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String loginAnswer(String statusCode, String otpStatus) throws Exception {
        JSONObject answer = new JSONObject();
        // Fills every field first; the put chain below then overrides the ones the tests check,
        // e.g. balance becomes "250.00" instead of "balance-value".
        for (String field : LOGIN_FIELDS.split(" ")) {
            answer.put(field, field + "-value");
        }
        answer.put("statuscode", statusCode).put("status", "Welcome").put("otpstatus", otpStatus)
                .put("apiToken", "token-1").put("balance", "250.00").put("lastrecharge", JSONObject.NULL)
                .put("notices", new JSONArray().put(new JSONObject().put("message", "Offer!").put("type", "info")));
        return answer.toString();
    }

    private Harness.Results login(boolean loggedIn) throws Exception {
        Harness.Results results = new Harness.Results();
        // The same mobile and password go in the arguments and in the form. Tests vary only the
        // boolean.
        LoginManager.getInstance(context).login(results, "9876543210", "secret", loggedIn, server.url(),
                params("mobile", "9876543210", "password", "secret"));
        // Blocks until the first callback or 5 s; callers then check statuses themselves.
        return results.await();
    }

    @Test
    public void loginSavesTheUserAndLaterRequestsSendItsToken() throws Exception {
        server.answer(200, loginAnswer("SUCCESS", "false"));
        Harness.Results results = login(true);

        // A one-item list shows that login answered exactly once by the time await returned.
        assertEquals(Arrays.asList("SUCCESS"), results.statuses);
        assertEquals("Welcome", results.message());
        assertEquals("9876543210", server.form.get("mobile"));
        // login() puts only mobile and password in the form, so the source field must be added by
        // login itself.
        assertEquals(AppConstants.REQUEST_PARAM_VALUE, server.form.get(AppConstants.REQUEST_PARAM_NAME));
        assertEquals("login", store().getString("loginMode", null));
        assertEquals("token-1", store().getString("apiToken", null));
        assertEquals("250.00", store().getString("balance", null));
        // The answer has no language field, so this value is set by login on its own.
        assertEquals("hi", store().getString("language", null));
        // This is the last of USER_KEYS, so finding its value here shows the value list stayed in
        // step with the keys to the end.
        assertEquals("enableinstantpaydmr-value", store().getString("enableinstantpaydmr", null));
        // The notice lands both in AppState and, as JSON, in the stored "notices" array.
        assertEquals("Offer!", AppState.notices.get(0).getMessage());
        assertEquals("info", new JSONArray(store().getString("notices", "[]")).getJSONObject(0).getString("type"));

        server.answer(200, "{\"anything\":1}");
        Harness.Results plain = new Harness.Results();
        // A request sent after login must carry the saved token in the apiToken header, which the
        // server records.
        StringRequestManager.getInstance(context).request(plain, server.url(), params("q", "1"));
        plain.await();
        assertEquals("token-1", server.apiToken);
        // On a 200 answer, the plain manager answers SUCCESS with the raw body as its message,
        // unparsed.
        assertEquals("SUCCESS", plain.status());
        assertEquals("{\"anything\":1}", plain.message());
    }

    @Test
    public void loginAnswersEachStatusCode() throws Exception {
        // LOGINOTP with otpstatus "true" stores a logged-out state: loginMode "logout" and
        // apiToken "0" instead of "token-1".
        server.answer(200, loginAnswer("LOGINOTP", "true"));
        Harness.Results otp = login(true);
        assertEquals("LOGINOTP", otp.status());
        assertEquals("logout", store().getString("loginMode", null));
        assertEquals("0", store().getString("apiToken", null));

        // Minimal answers with only the two fields. FAILED passes through unchanged, while an
        // unknown code such as BLOCKED becomes ERROR. Both carry the status text as the message.
        server.answer(200, "{\"statuscode\":\"FAILED\",\"status\":\"Wrong password\"}");
        Harness.Results failed = login(false);
        assertEquals(Arrays.asList("FAILED"), failed.statuses);
        assertEquals("Wrong password", failed.message());

        server.answer(200, "{\"statuscode\":\"BLOCKED\",\"status\":\"Account blocked\"}");
        Harness.Results other = login(false);
        assertEquals(Arrays.asList("ERROR"), other.statuses);
        assertEquals("Account blocked", other.message());
    }

    @Test
    public void httpErrorsWithABodyAnswerErrorOnceWithTheirMessage() throws Exception {
        // Each HTTP status maps to one message: 404, 500, 503 and 504 to their own constants, and
        // any other code, here 418, to MSG_GENERIC. The body never reaches the message.
        server.answer(404, "missing");
        Harness.Results login = login(false);
        // A single ERROR, even though the body "missing" is not JSON.
        assertEquals(Arrays.asList("ERROR"), login.statuses);
        assertEquals(AppConstants.MSG_NOT_FOUND, login.message());

        server.answer(500, "oops");
        Harness.Results ledger = new Harness.Results();
        // params() with no arguments sends an empty form.
        AccountLedgerLoader.getInstance(context).load(ledger, server.url(), params());
        assertEquals(AppConstants.MSG_SERVER_ERROR, ledger.await().message());

        server.answer(503, "down");
        Harness.Results notifications = new Harness.Results();
        NotificationLoader.getInstance(context).load(notifications, server.url(), params());
        assertEquals(AppConstants.MSG_SERVICE_UNAVAILABLE, notifications.await().message());

        server.answer(504, "slow");
        Harness.Results payments = new Harness.Results();
        PaymentRequestLoader.getInstance(context).load(payments, server.url(), params());
        assertEquals(AppConstants.MSG_GATEWAY_TIMEOUT, payments.await().message());

        server.answer(418, "teapot");
        Harness.Results plain = new Harness.Results();
        StringRequestManager.getInstance(context).request(plain, server.url(), params());
        assertEquals("ERROR", plain.await().status());
        assertEquals(AppConstants.MSG_GENERIC, plain.message());
    }

    @Test
    public void errorsWithoutAResponseAnswerTheGenericMessage() throws Exception {
        // Binding port 0 and closing at once yields a port nothing listens on, so every connection
        // is refused and no HTTP status exists.
        String url;
        try (ServerSocket closed = new ServerSocket(0)) {
            url = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        }
        List<Harness.Results> answers = new ArrayList<>();
        // One Results per loader, so each answer is checked separately.
        for (int i = 0; i < 7; i++) {
            answers.add(new Harness.Results());
        }
        AccountLedgerLoader.getInstance(context).load(answers.get(0), url, params());
        NotificationLoader.getInstance(context).load(answers.get(1), url, params());
        PaymentRequestLoader.getInstance(context).load(answers.get(2), url, params());
        StringRequestManager.getInstance(context).request(answers.get(3), url, params());
        // All seven are queued before any await, so the later awaits may find their answer already
        // there.
        PlanCategoryRequest.getInstance(context).request(answers.get(4), url, params());
        PlanInfoRequest.getInstance(context).request(answers.get(5), url, params());
        PlanListRequest.getInstance(context).request(answers.get(6), url, params());
        for (Harness.Results answer : answers) {
            // With no response there is no status code, so every loader falls back to MSG_GENERIC.
            assertEquals(Arrays.asList("ERROR"), answer.await().statuses);
            assertEquals(AppConstants.MSG_GENERIC, answer.message());
        }
    }

    @Test
    public void ledgerLoadsItsEntriesOrAnswersElse() throws Exception {
        // One entry; its balance and summary are checked below.
        server.answer(200, "[{\"id\":\"7\",\"credit\":\"100\",\"debit\":\"0\",\"balance\":\"350\","
                + "\"summary\":\"Top-up\",\"timestamp\":\"2026-12-01 10:00\"}]");
        Harness.Results loaded = new Harness.Results();
        AccountLedgerLoader.getInstance(context).load(loaded, server.url(), params("userid", "5"));
        // A non-empty ledger answers PAYMENT, and the form's userid reaches the server unchanged.
        assertEquals("PAYMENT", loaded.await().status());
        assertEquals("5", server.form.get("userid"));
        assertEquals("350", AppState.ledgerEntries.get(0).getBalance());
        assertEquals("Top-up", AppState.ledgerEntries.get(0).getSummary());

        // An empty array answers ELSE and leaves an empty list, not the previous entry and not
        // null.
        server.answer(200, "[]");
        Harness.Results empty = new Harness.Results();
        AccountLedgerLoader.getInstance(context).load(empty, server.url(), params());
        assertEquals("ELSE", empty.await().status());
        assertTrue(AppState.ledgerEntries.isEmpty());
    }

    @Test
    public void notificationsAreLoaded() throws Exception {
        server.answer(200, "[{\"id\":\"1\",\"message\":\"Recharge done\",\"timestamp\":\"today\"},"
                + "{\"id\":\"2\",\"message\":\"Cashback\",\"timestamp\":\"today\"}]");
        Harness.Results results = new Harness.Results();
        NotificationLoader.getInstance(context).load(results, server.url(), params());
        // Loaded notifications answer ND. Two items come in, and both are kept in order, so index
        // 1 is "Cashback".
        assertEquals("ND", results.await().status());
        assertEquals(2, AppState.notifications.size());
        assertEquals("Cashback", AppState.notifications.get(1).getMessage());
    }

    @Test
    public void paymentRequestsAreLoadedOrAnswerElse() throws Exception {
        // The server's amount field is named amt, and the test shows it lands in getAmount.
        server.answer(200, "[{\"prid\":\"9\",\"amt\":\"500\",\"paymentmode\":\"UPI\",\"paymentmodeid\":\"3\","
                + "\"paymentinfo\":\"ref 42\",\"timestamp\":\"today\",\"type\":\"credit\",\"status\":\"Pending\"}]");
        Harness.Results loaded = new Harness.Results();
        PaymentRequestLoader.getInstance(context).load(loaded, server.url(), params());
        assertEquals("REQ", loaded.await().status());
        assertEquals("500", AppState.paymentRequests.get(0).getAmount());
        assertEquals("UPI", AppState.paymentRequests.get(0).getPaymentMode());

        // A body of JSON null, not an array, also answers ELSE.
        server.answer(200, "null");
        Harness.Results none = new Harness.Results();
        PaymentRequestLoader.getInstance(context).load(none, server.url(), params());
        assertEquals("ELSE", none.await().status());
    }

    @Test
    public void offerIsSaved() throws Exception {
        server.answer(200, "{\"enableoffer\":\"true\",\"title\":\"Diwali\",\"content\":\"5% back\"}");
        // The offer callback is not awaited. The test waits for "title" to appear in the store
        // instead, since saving is the effect under test.
        OfferLoader.getInstance(context).load(new Harness.Results(), server.url(), params());
        Harness.idleUntil(() -> store().contains("title"));
        assertEquals("true", store().getString("enableoffer", null));
        assertEquals("Diwali", store().getString("title", null));
        assertEquals("5% back", store().getString("content", null));
    }

    @Test
    public void plainRequestAnswersElseForAnEmptyList() throws Exception {
        // For an empty array, the plain manager answers ELSE rather than the raw body it returns
        // for other 200 answers.
        server.answer(200, "[]");
        Harness.Results results = new Harness.Results();
        StringRequestManager.getInstance(context).request(results, server.url(), params());
        assertEquals("ELSE", results.await().status());
    }
}
