package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * Keys on the menu's channel item (the first one): UP is the top edge.
 */
public class ChannelItemKeyListener extends MenuFragment.KeyDownListener {
    public final MenuFragment menuFragment;

    public ChannelItemKeyListener(MenuFragment menuFragment) {
        menuFragment.super(null);
        this.menuFragment = menuFragment;
    }

    @Override
    public boolean handleKeyDown(View view, int keyCode, KeyEvent event) {
        // LEFT is the menu's edge: the item shakes and keeps the focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ToastUtils.animateViewSlide(menuFragment.getContext(), view, keyCode);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            menuFragment.expandChildMenu();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            ToastUtils.animateViewSlide(menuFragment.getContext(), view, keyCode);
            return true;
        }
        return false;
    }
}
