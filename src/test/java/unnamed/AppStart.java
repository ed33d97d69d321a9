/*
 * Builds an intent from system properties and starts MainActivity against whichever server it
 * names. It then pumps the main looper until either a toast or the plan list appears, and reads
 * the visible rows as "amount | benefit | validity" lines. startAndRead is package-visible and
 * takes any intent. A toast always takes precedence over the list.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fullpay2allwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here: MainActivity for the operator and type given as
 * -Doperator and -Dtype (and the plans address as -Durl, if not the app's own), then prints what
 * the screen shows: each row of the plan list, or the toast. The README's start command runs it;
 * the test command does not.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Missing properties become "", which reaches MainActivity as an empty operator and an
        // empty type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("operator", System.getProperty("operator", ""))
                .putExtra("type", System.getProperty("type", ""));
        // Only a given url sets the data URI; otherwise MainActivity uses its own plans_url
        // string.
        if (System.getProperty("url") != null) {
            intent.setData(Uri.parse(System.getProperty("url")));
        }
        List<String> shown = startAndRead(intent);
        // An empty result prints a marker line, so a run that showed no rows still leaves output.
        System.out.println(shown.isEmpty() ? "(no plans shown)" : String.join("\n", shown));
    }

    /** Starts MainActivity with the intent and answers, once the plans came, what it shows. */
    static List<String> startAndRead(Intent intent) throws InterruptedException {
        // setup runs the activity through create, start, resume and visible, so onCreate has
        // already queued the plan request.
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Stops as soon as either outcome appears, or after idleUntil's 5 s. On a timeout, the
        // checks below find neither, and the result is empty.
        Harness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || activity.findViewById(R.id.recycler_view) != null);
        // One more idle lets the fragment transaction and the RecyclerView layout finish, so the
        // rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // A toast means MainActivity got a status other than SUCCESS, so only its text is
        // returned.
        if (ShadowToast.getTextOfLatestToast() != null) {
            shown.add(ShadowToast.getTextOfLatestToast());
            return shown;
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // getChildCount counts only rows that have been laid out, so a long list yields just those
        // that fit. A missing list gives no rows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(text(row, R.id.plan_amount) + " | " + text(row, R.id.plan_benefit) + " | "
                    + text(row, R.id.plan_validity));
        }
        return shown;
    }

    /**
     * Expects each row to hold the three TextViews that PlanAdapter fills.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
