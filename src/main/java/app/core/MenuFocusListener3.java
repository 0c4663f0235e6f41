/*
 * Forwards every focus change of a menu view, gain or loss alike, to MenuFragment.onItemFocused
 * along with the view and the fixed value 4.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener3 implements View.OnFocusChangeListener {

    public final MenuFragment menuFragment;

    public MenuFocusListener3(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean z) {
        MenuFragment.onItemFocused(this.menuFragment, view, 4);
    }
}
