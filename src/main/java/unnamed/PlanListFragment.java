/*
 * Shows the cached recharge plans of one category in a RecyclerView. onCreateView reads the "type"
 * argument, copies the matching entries out of PlanCache.rechargePlans, which a plan request must
 * have filled beforehand, and hands them to a PlanAdapter; with a null or empty cache it shows a
 * toast instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.fullpay2allwallet.R;

import java.util.ArrayList;
import java.util.List;

public class PlanListFragment extends BaseFragment {

    private String title = "Recharge";
    private View rootView;
    private static final String TAG = "PlanListFragment";
    private LocalStore sessionManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen shows; set again in onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        sessionManager = new LocalStore(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        try
        {
            // Arguments must be present; without them this call throws, the error is reported and
            // the bare layout is returned.
            int position = getArguments().getInt("position");
            String category = getArguments().getString("type");


            List<RechargePlan> plans ;

            // Checks the whole cache, so a cache holding only other categories still builds an
            // adapter, with an empty list.
            if(PlanCache.rechargePlans!=null && PlanCache.rechargePlans.size()>0)
            {
                plans = new ArrayList<RechargePlan>();
                RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

                // keep only the cached plans of the requested category
                for(int i=0;i<PlanCache.rechargePlans.size();i++)
                {
                    // Case-sensitive match; a cached plan whose category is null throws into the
                    // catch block, and a null "type" matches nothing.
                    if(PlanCache.rechargePlans.get(i).getCategory().equals(category)){
                        plans.add(PlanCache.rechargePlans.get(i));
                    }
                }


                // The adapter gets the filtered copy, so the cached list itself is not changed.
                PlanAdapter adapter = new PlanAdapter(getActivity(),plans,category);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
            else
            {
                Toast.makeText(getActivity(),getResources().getString(R.string.something_try),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorReporter.report(TAG);
            ErrorReporter.report(e);
        }
        // Returned even after a failure, so the fragment always has a view.
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
