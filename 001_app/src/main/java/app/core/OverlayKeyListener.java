package app.core;

import android.view.KeyEvent;
import android.view.View;

public class OverlayKeyListener implements View.OnKeyListener {
    public final LoginView owner;

    public OverlayKeyListener(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // 0 is ACTION_DOWN. Key-up events return false and pass through.
        if (keyEvent.getAction() != 0) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter both confirm.
                LoginView.confirm(this.owner);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.owner.leftFocusView.requestFocus();
                return true;
            default:
                if (this.owner.keyCallback != null) {
                    this.owner.keyCallback.onKey(keyEvent, keyCode);
                }
                // Every other key-down, including BACK, is consumed whether or not keyCallback is
                // set.
                return true;
        }
    }
}
