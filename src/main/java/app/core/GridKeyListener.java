/*
 * Handles D-pad key-down presses for the grid in ShareCodePanel. Up moves focus to the panel's
 * keyboard and selects its item 11. Right plays the slide animation on the pressed view. Left
 * calls the panel's left-edge listener if one is set. These three keys are consumed on key down,
 * while key-up events and all other keys return false.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public class GridKeyListener implements View.OnKeyListener {
    public final ShareCodePanel owner;

    public GridKeyListener(ShareCodePanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ShareCodePanel controller = this.owner;
                // The keyboard is made focusable, in touch mode too, before requestFocusFromTouch,
                // because a view that cannot take focus will not accept the request.
                controller.keyboard.setFocusable(true);
                controller.keyboard.setFocusableInTouchMode(true);
                this.owner.keyboard.requestFocusFromTouch();
                this.owner.keyboard.setSelection(11);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtils.animateViewSlide(this.owner.context, view, keyCode);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ShareCodePanel.LeftEdgeListener listener = this.owner.leftEdgeListener;
                if (listener != null) {
                    listener.onLeftEdge();
                }
                // Left is consumed even when no left-edge listener is set, so focus does not leave
                // the grid by default.
                return true;
            }
        }
        return false;
    }
}
