/*
 * Handles one request and its one callback. onCreate builds the address and the form and hands
 * them to PlanCategoryRequest, with the activity itself as the ResultCallback. onResult then
 * either puts PlanListFragment into the container or toasts the message.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fullpay2allwallet.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The launcher: loads the recharge plans of the intent's "operator" and shows those of its "type"
 * in PlanListFragment. The plans address is the string plans_url, or the intent's data URI.
 */
public class MainActivity extends Activity implements ResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A data URI on the intent takes precedence over the built-in address, which is how
        // AppStart points the app at another server.
        String url = getIntent().getData() != null
                ? getIntent().getData().toString() : getString(R.string.plans_url);
        Map<String, String> params = new HashMap<>();
        // Objects.toString turns a missing extra into "", so the form always has an operator
        // field.
        params.put("operator", Objects.toString(getIntent().getStringExtra("operator"), ""));
        PlanCategoryRequest.getInstance(this).request(this, url, params);
    }

    @Override
    public void onResult(String status, String message) {
        // Any status other than exactly "SUCCESS", null included, goes to the toast branch.
        if ("SUCCESS".equals(status)) {
            Bundle arguments = new Bundle();
            // The list always opens at position 0, and only the type extra varies.
            arguments.putInt("position", 0);
            arguments.putString("type", getIntent().getStringExtra("type"));
            PlanListFragment fragment = new PlanListFragment();
            fragment.setArguments(arguments);
            // replace drops any fragment already in the container, so a second success shows one
            // list, not two.
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
