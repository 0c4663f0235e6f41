package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener implements View.OnFocusChangeListener {
    public final MenuFragment menu;

    public MenuFocusListener(MenuFragment menuFragment) {
        this.menu = menuFragment;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // The gained-or-lost flag is not passed on. selectIfFocused gets only the view and 0.
        MenuFragment.selectIfFocused(this.menu, view, 0);
    }
}
