package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the menu's content fragments: keeps the context and moves the focus to the fragment's
 * first control when the menu opens it.
 */
public class BaseFragment extends com.ralredor.tvcore.ui.BaseFragment {

    /**
     * Hands the focus back to the menu that opened this fragment.
     */
    public void returnFocus() {
        Fragment menu = getFragmentManager() == null ? null : getFragmentManager().findFragmentByTag("MenuFragment");
        if (menu != null && menu.getView() != null) {
            menu.getView().requestFocus();
        }
    }

    /**
     * Moves the focus to the fragment's first control; fragments without one keep it where it is.
     */
    public void requestDefaultFocus() {
    }

    /**
     * Shows the data again after it changed (the live screen's REFRESH_MENU); fragments without
     * such data keep what they show.
     */
    public void refreshAll() {
    }
}
