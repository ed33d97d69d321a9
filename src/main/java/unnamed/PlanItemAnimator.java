package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates the rows of the plan list.
 */
public class PlanItemAnimator extends DefaultItemAnimator {
}
