package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fullpay2allwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlanListFragmentTest {

    private Activity show(String type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putInt("position", 1);
        arguments.putString("type", type);
        PlanListFragment fragment = new PlanListFragment();
        fragment.setArguments(arguments);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsARowForEachCachedPlanOfItsCategory() {
        PlanCache.rechargePlans = new ArrayList<>(Arrays.asList(
                new RechargePlan("199", "1.5GB/day", "28 days", "frc/src", "FRC/SRC"),
                new RechargePlan("19", "100 SMS", "7 days", "sms", "SMS"),
                new RechargePlan("299", "2GB/day", "28 days", "frc/src", "FRC/SRC")));
        RecyclerView list = (RecyclerView) show("frc/src").findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("299", ((TextView) list.getChildAt(1).findViewById(R.id.plan_amount)).getText());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheTryAgainToastWhenNothingIsCached() {
        PlanCache.rechargePlans = new ArrayList<>();
        Activity activity = show("sms");
        assertEquals(activity.getString(R.string.something_try), ShadowToast.getTextOfLatestToast());
    }
}
