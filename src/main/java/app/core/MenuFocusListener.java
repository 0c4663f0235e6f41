/*
 * Forwards each focus change, gained or lost, to MenuFragment.onItemFocused with the held
 * fragment, the view and the fixed argument 2.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener implements View.OnFocusChangeListener {

    public final MenuFragment fragment;

    public MenuFocusListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        MenuFragment.onItemFocused(fragment, view, 2);
    }
}
