package unnamed;

import android.app.Fragment;

/**
 * Superclass of the app's screens.
 */
public class BaseFragment extends Fragment {
}
