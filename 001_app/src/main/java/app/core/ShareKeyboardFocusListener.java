package app.core;

import android.view.View;

/**
 * When the share-code keyboard loses the focus, no key stays selected.
 */
public class ShareKeyboardFocusListener implements View.OnFocusChangeListener {
    public final ShareCodePanel panel;

    public ShareKeyboardFocusListener(ShareCodePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewHelper.onFocusChanged(view);
        if (!hasFocus) {
            panel.keyboard.setSelection(-1);
        }
    }
}
