/*
 * Click handler that resets the menu fragment's focus animation, clears its pending targets, then
 * shows and marks selected the menu at index 7.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuClickListener2 implements View.OnClickListener {
    public final MenuFragment fragment;

    public MenuClickListener2(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.resetFocusAnimation();
        this.fragment.pendingTargets = null;
        this.fragment.showMenuFragment(7);
        this.fragment.setSelectedItem(7, false);
    }
}
