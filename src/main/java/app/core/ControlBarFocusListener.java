/*
 * Clears the control bar's add, share and offline-tip overlays each time the watched view gains
 * focus; losing focus changes nothing.
 */
package app.core;

import android.view.View;

public class ControlBarFocusListener implements View.OnFocusChangeListener {
    public final CustomChannelFragment controlBar;

    public ControlBarFocusListener(CustomChannelFragment controlBar) {
        this.controlBar = controlBar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            controlBar.hideAddContent();
            controlBar.hideShareContent();
            controlBar.hideOfflineTip();
        }
    }
}
