package com.belviza.tvlive2.host.base;

import android.app.Fragment;
import android.view.View;

/**
 * Base of the host's full-screen fragments: a view lookup, and Back, which closes the fragment.
 */
public class BaseFragment extends Fragment {

    @SuppressWarnings("unchecked")
    protected final <E extends View> E findView(View parent, int viewId) {
        return (E) parent.findViewById(viewId);
    }

    /** Back was pressed on the fragment: it closes. */
    public void handleBack() {
        dismiss();
    }

    /** Removes the fragment from its screen. */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
