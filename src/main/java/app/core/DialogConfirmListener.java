/*
 * Records the dialog click, then forwards it to the owning request's confirm listener, read at
 * click time; if no listener is set, nothing else happens.
 */
package app.core;

import android.content.DialogInterface;

/**
 * 对话框确认按钮的点击监听器，把点击转交给DialogRequest的监听器
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final DialogRequest owner;

    public DialogConfirmListener(DialogRequest request) {
        this.owner = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewHelper.trackDialogClick(dialog, which);
        DialogRequest.OnConfirmListener listener = owner.confirmListener;
        if (listener != null) {
            listener.onConfirm(dialog);
        }
    }
}
