package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * A click on the menu's settings item shows its panel (position 4) and selects the item.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public SettingsClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.resetFocusAnimation();
        this.fragment.pendingTargets = null;
        this.fragment.showMenuFragment(4);
        this.fragment.setSelectedItem(4, false);
    }
}
