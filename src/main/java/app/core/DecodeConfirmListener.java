package app.core;

import android.view.View;

/**
 * The decoder dialog's "change all" button: the channels' own decoders are dropped, the chosen one
 * becomes the default and plays now; the focus goes back to the list.
 */
public class DecodeConfirmListener implements View.OnClickListener {
    public final SettingCenterFragment panel;
    public final CommonDialogFragment dialog;
    public final int index;

    public DecodeConfirmListener(SettingCenterFragment panel, CommonDialogFragment dialog, int index) {
        this.panel = panel;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        PluginInvoker2.clearChannelDecode();
        this.panel.applyDecoderMode(index);
        this.panel.applyDecoder(index);
        this.panel.settingList.requestFocus();
        this.panel.settingList.requestFocusFromTouch();
    }
}
