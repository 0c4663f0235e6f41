package app.core;

import android.app.Activity;
import android.app.Fragment;

/**
 * The page of the offline recommendation; keeps the activity it is attached to, which LeftKeyAction
 * sends the left key.
 */
public class OfflineRecommendFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
