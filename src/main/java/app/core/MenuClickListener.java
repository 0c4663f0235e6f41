/*
 * On click, resets the menu's focus animation and pending targets, then shows menu page 1 and
 * marks item 1 as selected.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public MenuClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.resetFocusAnimation();
        fragment.pendingTargets = null;
        fragment.showMenuFragment(1);
        fragment.setSelectedItem(1, false);
        // The login QR code is refreshed only when the current page is the member center and no
        // user is logged in; a login view that has not been built yet is skipped.
        if (fragment.currentFragment != null && (fragment.currentFragment instanceof MemberCenterFragment) && !LoginManager.instance.isLoggedIn()) {
            MemberLoginView memberLoginView = ((MemberCenterFragment) fragment.currentFragment).memberLoginView;
            if (memberLoginView != null) {
                memberLoginView.loginView.qrPresenter.refreshQr();
            }
        }
    }

}
