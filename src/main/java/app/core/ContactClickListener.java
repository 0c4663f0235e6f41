package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * A click on the menu's contact item shows its panel (position 5) and selects the item.
 */
public class ContactClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public ContactClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.resetFocusAnimation();
        this.fragment.pendingTargets = null;
        this.fragment.showMenuFragment(5);
        this.fragment.setSelectedItem(5, false);
    }
}
