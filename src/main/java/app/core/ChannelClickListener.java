package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * A click on the menu's channel item shows its panel (position 0) and selects the item.
 */
public class ChannelClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public ChannelClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.resetFocusAnimation();
        this.fragment.pendingTargets = null;
        this.fragment.showMenuFragment(0);
        this.fragment.setSelectedItem(0, false);
    }
}
