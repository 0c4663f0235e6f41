/*
 * Builds dialogs and toasts for the DialogFactory contract. createDialog turns a DialogRequest
 * into an AlertDialog that is already showing, and gives the confirm, cancel and dismiss listeners
 * the same request.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class AlertDialogFactory implements DialogFactory {

    @Override
    public void showNotification(Context context, String text, Drawable icon, int duration) {
        // The icon and duration arguments are ignored, so every notification is a short toast.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(DialogRequest task) {
        AlertDialog dialog = new AlertDialog.Builder(task.context)
                .setTitle(task.title)
                .setMessage(task.message)
                .setPositiveButton(task.positiveText, new DialogConfirmListener(task))
                .setNegativeButton(task.negativeText, new DialogCancelListener(task))
                .show();
        // The builder has already shown the dialog, so this setting applies to a visible dialog.
        // The request's cancelable flag here controls only cancelling by a touch outside the
        // dialog.
        dialog.setCanceledOnTouchOutside(task.cancelable);
        dialog.setOnCancelListener(new DialogDismissListener(task));
        if (task.icon != null) dialog.setIcon(task.icon);
        return dialog;
    }
}
