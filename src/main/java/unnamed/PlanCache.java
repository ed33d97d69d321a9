/*
 * Static, app-wide plan lists that stay null until first assigned.
 */
package unnamed;

import java.util.List;

/**
 * The plans that the plan requests last loaded.
 */
public final class PlanCache {
    public static List<RechargePlan> rechargePlans;
    public static List<ChannelPlan> channelPlans;

    private PlanCache() {
    }
}
