package com.android.internal.app;

import android.content.DialogInterface;

/**
 * OK on the notice closes it and its screen.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    private final PopupNotify activity;

    OkClickListener(PopupNotify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
