/*
 * Base class for menu content panes. On attach it finds the fragment tagged MenuFragment, so
 * subclasses can return focus to the selected menu item, refresh its channel tip and reach the
 * player controller. onLogout only records a tracking event; subclasses extend it.
 */
package com.ralredor.tvlive2.home.fragment;

import android.app.Activity;

import com.ralredor.tvcore.play.PlayController;
import app.core.BaseFragment;
import app.core.UserDefinedUtils;
import com.ralredor.tvlive2.home.LiveVideoActivity;

public abstract class MenuContentFragment extends BaseFragment implements BaseFragment.FragmentCallback {

    protected MenuFragment menuFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        menuFragment = (MenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MenuFragment");
    }

    public void onContentReady() {

    }

    public void onLogout() {
        UserDefinedUtils.trackEvent(context, "logout");
    }

    public void requestMenuFocus() {

        if (menuFragment != null) {
            menuFragment.focusItem(menuFragment.selectedIndex);
        }
    }

    protected void refreshMenu() {
        if (menuFragment != null) {
            menuFragment.updateChannelTip();
        }
    }

    protected PlayController getVideoController() {
        // The cast means this works only when the host activity is LiveVideoActivity.
        return ((LiveVideoActivity) getActivity()).getPlayerController();
    }

}
