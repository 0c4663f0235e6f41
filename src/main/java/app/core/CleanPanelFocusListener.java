/*
 * Reports each focus change to ViewHelper, and whenever the watched view gains focus, hides the
 * panel's add, share and offline-tip content.
 */
package app.core;

import android.view.View;

public class CleanPanelFocusListener implements View.OnFocusChangeListener {

    public final CustomChannelFragment panel;

    public CleanPanelFocusListener(CustomChannelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewHelper.trackFocusChange(view);
        if (hasFocus) {
            panel.hideAddContent();
            panel.hideShareContent();
            panel.hideOfflineTip();
        }
    }
}
