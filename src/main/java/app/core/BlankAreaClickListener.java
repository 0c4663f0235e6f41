package app.core;

import android.view.View;

/**
 * A click on the blank area around the settings sheet closes the settings.
 */
public class BlankAreaClickListener implements View.OnClickListener {
    public final SettingDialogFragment fragment;

    public BlankAreaClickListener(SettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.trackClick(v);
        fragment.dismissDialog();
    }
}
