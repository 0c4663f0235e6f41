/*
 * Handles a click on a dialog option: it dismisses the dialog, then always applies the option's
 * index as the decoder mode.
 */
package app.core;

import android.view.View;

public class SettingClickListener implements View.OnClickListener {
    public final SettingCenterFragment panel;
    public final CommonDialogFragment item;
    public final int index;

    public SettingClickListener(SettingCenterFragment panel, CommonDialogFragment item, int index) {
        this.panel = panel;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.item.dismiss();
        // Only when the current decoder equals the default one is the index also applied as the
        // decoder, with focus returned to the setting list for both key and touch input.
        if (PluginInvoker2.getCurrentDecoder() == PluginInvoker2.getDefaultDecoder()) {
            this.panel.applyDecoder(index);
            this.panel.settingList.requestFocus();
            this.panel.settingList.requestFocusFromTouch();
        }
        this.panel.applyDecoderMode(index);
    }

}
