package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener6 implements View.OnFocusChangeListener {
    public final MenuFragment menu;

    public MenuFocusListener6(MenuFragment menuFragment) {
        this.menu = menuFragment;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // The gained-or-lost flag is not passed on. selectIfFocused gets only the view and 0.
        MenuFragment.onItemFocused(this.menu, view, 0);
    }
}
