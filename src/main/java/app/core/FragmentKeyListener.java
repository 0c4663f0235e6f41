/*
 * Handles D-pad keys for a MenuFragment. Left and down start a slide animation on the view the key
 * came from, and right expands the child menu; these keys return true so they are consumed. Any
 * other key returns false and passes on.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class FragmentKeyListener extends MenuFragment.KeyDownListener {
    public final MenuFragment fragment;

    public FragmentKeyListener(MenuFragment fragment) {
        // KeyDownListener is an inner class of MenuFragment, so its constructor needs the
        // enclosing fragment as qualifier.
        fragment.super(null);
        this.fragment = fragment;
    }

    @Override
    public boolean handleKeyDown(View v, int key, KeyEvent event) {

        if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_DOWN) {
            ToastUtils.animateViewSlide(fragment.getContext(), v, key);
            return true;
        } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
            fragment.expandChildMenu();
            return true;
        }

        return false;
    }
}
