/*
 * Forwards focus changes on a menu item to MenuFragment, tagged with item index 3.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener4 implements View.OnFocusChangeListener {
    public final MenuFragment fragment;

    public MenuFocusListener4(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        // It runs on both gaining and losing focus, because the focused flag is not checked.
        MenuFragment.onItemFocused(this.fragment, v, 3);
    }
}
