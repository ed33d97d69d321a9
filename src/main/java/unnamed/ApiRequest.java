/*
 * A Volley StringRequest fixed to POST. Volley asks for the form and the header only when it
 * sends, so getHeaders reads LocalStore then. A token saved after this request was built is
 * therefore still sent.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs params as a form to url and hands the body, or the failure, to the listeners. Sends the
 * API token that login saved, when there is one, as the header apiToken.
 */
public class ApiRequest extends StringRequest {
    private final LocalStore localStore;
    private final Map<String, String> params;

    public ApiRequest(LocalStore localStore, String url, Map<String, String> params,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The listener gets the raw body of a successful answer, and the error listener gets the
        // failure. Neither is parsed here.
        super(Method.POST, url, listener, errorListener);
        this.localStore = localStore;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String apiToken = localStore.getApiToken();
        // Only a null token is skipped. Any other stored string, even "0" or empty, goes out as
        // the header.
        if (apiToken != null) {
            headers.put("apiToken", apiToken);
        }
        return headers;
    }
}
