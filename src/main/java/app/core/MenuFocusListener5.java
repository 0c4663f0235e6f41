/*
 * Forwards focus changes of one menu view to MenuFragment.onItemFocused with item index 5. This
 * happens on both gaining and losing focus, because the focused flag is not passed along.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener5 implements View.OnFocusChangeListener {
    public final MenuFragment fragment;

    public MenuFocusListener5(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        MenuFragment.onItemFocused(fragment, view, 5);
    }
}
