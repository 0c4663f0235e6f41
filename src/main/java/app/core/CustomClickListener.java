package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * A click on the menu's custom-channel item shows its panel (position 3) and selects the item.
 */
public class CustomClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public CustomClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.resetFocusAnimation();
        this.fragment.pendingTargets = null;
        this.fragment.showMenuFragment(3);
        this.fragment.setSelectedItem(3, false);
    }
}
