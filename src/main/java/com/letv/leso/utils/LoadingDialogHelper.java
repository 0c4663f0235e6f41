package com.letv.leso.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the screens: showing it again replaces the text, dismiss closes it.
 */
public final class LoadingDialogHelper {

    private static ProgressDialog dialog;

    private LoadingDialogHelper() {
    }

    public static void show(Activity activity, String text) {
        if (dialog != null && dialog.getOwnerActivity() == activity && dialog.isShowing()) {
            dialog.setMessage(text);
            return;
        }
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMessage(text);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
