package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * A click on the menu's mobile item shows its panel (position 2) and selects the item.
 */
public class MobileClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public MobileClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.resetFocusAnimation();
        this.fragment.pendingTargets = null;
        this.fragment.showMenuFragment(2);
        this.fragment.setSelectedItem(2, false);
    }
}
