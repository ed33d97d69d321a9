/*
 * A RecyclerView adapter over a list it keeps by reference. The row count and each row's texts are
 * read from that list at bind time, so later changes to the list show only after the caller
 * notifies the adapter. Each holder looks up its three TextViews once, and they are reused as rows
 * are recycled.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fullpay2allwallet.R;

import java.util.List;

/**
 * Shows each plan of one category as a row: its amount, benefit and validity.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private final Context context;
    private final List<RechargePlan> plans;

    public PlanAdapter(Context context, List<RechargePlan> plans, String category) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. parent is passed so
        // that the row's layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.row_plan, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        RechargePlan plan = plans.get(position);
        // The amount is shown as the plan's text, unchanged; no currency sign or formatting is
        // added here.
        holder.amount.setText(plan.getRupees());
        holder.benefit.setText(plan.getBenefit());
        holder.validity.setText(plan.getValidity());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return plans.size();
    }

    /**
     * Caches the row's three views so onBindViewHolder only sets text and never searches the view
     * tree.
     */
    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView amount;
        final TextView benefit;
        final TextView validity;

        PlanViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.plan_amount);
            benefit = itemView.findViewById(R.id.plan_benefit);
            validity = itemView.findViewById(R.id.plan_validity);
        }
    }
}
