/*
 * Keeps focus stable inside the menu while its children change. When a child is removed while the
 * menu is showing, the view focused under menuRoot is saved in contentView. When a child is added,
 * that saved view gets focus back.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final LiveVideoActivity activity;

    public MenuHierarchyListener(LiveVideoActivity liveVideoActivity) {
        this.activity = liveVideoActivity;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewAdded(View parent, View child) {
        if (LiveVideoActivity.isMenuShowing(this.activity)) {
            MenuFragment menuFragment = this.activity.getMenuFragment();
            View contentView = menuFragment.contentView;
            if (contentView != null) {
                contentView.requestFocus();
                menuFragment.contentView.requestFocusFromTouch();
                // Clearing the saved view means each save restores focus at most once; if
                // findFocus stored null, the check above skips the restore.
                menuFragment.contentView = null;
            }
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewRemoved(View parent, View child) {
        if (LiveVideoActivity.isMenuShowing(this.activity)) {
            MenuFragment menuFragment = this.activity.getMenuFragment();
            View menuRoot = menuFragment.menuRoot;
            if (menuRoot != null) {
                menuFragment.contentView = menuRoot.findFocus();
            }
        }
    }
}
