package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of the login panel (MemberLoginPanel, the login view of this version).
 */
public class OverlayKeyListener implements View.OnKeyListener {
    public final MemberLoginPanel owner;

    public OverlayKeyListener(MemberLoginPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key-up events return false and pass through.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter both confirm.
                MemberLoginPanel.onConfirm(this.owner);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.owner.leftFocusView.requestFocus();
                return true;
            default:
                if (this.owner.keyHandler != null) {
                    ((PanelKeyHandler) this.owner.keyHandler).handleKey(keyEvent, keyCode);
                }
                // Every other key-down, including BACK, is consumed whether or not keyHandler is
                // set.
                return true;
        }
    }
}
