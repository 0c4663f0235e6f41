/*
 * Forwards every focus change, gained or lost, to MenuFragment.onItemFocused with the view and the
 * constant 1; hasFocus is not passed on.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener7 implements View.OnFocusChangeListener {
    public final MenuFragment fragment;

    public MenuFocusListener7(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MenuFragment.onItemFocused(this.fragment, v, 1);
    }
}
