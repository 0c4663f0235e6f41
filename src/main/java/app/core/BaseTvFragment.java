package app.core;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the live screen's menu fragments.
 */
public class BaseTvFragment extends BaseFragment {
    public boolean firstShown;

    /**
     * The fragment's view exists for the first time: its one-time setup (sizes, receivers).
     */
    public void onFirstShown() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!firstShown) {
            firstShown = true;
            onFirstShown();
        }
    }

    /**
     * The back key while this fragment shows: it hides itself; false when it was hidden already.
     */
    public boolean handleBack() {
        return hideFragment();
    }

    /**
     * A menu content fragment that can open its own level (right key from the menu item).
     */
    public interface Expandable {
        void expandMenu();
    }
}
