/*
 * Shared base for member-area fragments. On attach it finds the menu fragment by its tag and keeps
 * it, so subclasses can reopen the menu or refresh its channel tip. It reaches the player through
 * the hosting activity.
 */
package com.ralredor.tvlive2.home.exitprompt;

import android.app.Activity;

import com.ralredor.tvcore.display.task.TaskManager;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.ui.BaseFragment;
import com.ralredor.tvlive2.home.LiveVideoActivity;

public abstract class MemberBaseFragment extends BaseFragment
        implements BaseFragment.FocusableFragment {

    protected MenuFragment menuFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        menuFragment = (MenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MenuFragment");
    }

    public void showMenu() {
        if (menuFragment != null) {
            menuFragment.onShown();
        }
    }

    public void onRefresh() {
    }

    public void logout() {
        TaskManager.deactivateByTag(TaskManager.MENU_TAG);
    }

    protected void refreshMenu() {
        if (menuFragment != null) {
            menuFragment.updateChannelTip();
        }
    }

    protected PlayController getPlaybackController() {
        // This assumes the host is a LiveVideoActivity; any other host throws ClassCastException.
        return ((LiveVideoActivity) this.getActivity()).getPlayerController();
    }
}
