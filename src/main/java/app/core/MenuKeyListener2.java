/*
 * Key listener for a MenuFragment. D-pad left plays a slide animation on the pressed view, and
 * D-pad right expands the child menu; both keys are consumed. Every other key returns false so
 * that it can be handled elsewhere.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuKeyListener2 extends MenuFragment.KeyDownListener {

    public final MenuFragment fragment;
    public MenuKeyListener2(MenuFragment fragment ) {
        // KeyDownListener is an inner class of MenuFragment, so it is created against the given
        // fragment instance, with a null argument.
        fragment.super(null);
        this.fragment = fragment;
    }

    @Override
    public boolean handleKeyDown(View v, int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ToastUtils.animateViewSlide(fragment.getContext(), v, keyCode);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            fragment.expandChildMenu();
            return true;
        }

        return false;

    }
}
