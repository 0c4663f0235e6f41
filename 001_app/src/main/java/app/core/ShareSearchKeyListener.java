package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on the search button: up goes back to the keyboard, left leaves the panel, down and right
 * are edges.
 */
public class ShareSearchKeyListener implements View.OnKeyListener {
    public final ShareCodePanel panel;

    public ShareSearchKeyListener(ShareCodePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                panel.setInputEnabled(true);
                panel.keyboard.requestFocusFromTouch();
                // the bottom row's middle key, "0"
                panel.keyboard.setSelection(10);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (panel.leftEdgeListener != null) {
                    panel.leftEdgeListener.onLeftEdge();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ToastUtils.animateViewSlide(panel.context, view, keyCode);
                return true;
            default:
                return false;
        }
    }
}
