/*
 * Implements DialogProvider with platform widgets. Toasts are short Toasts. Dialogs are
 * AlertDialogs built from a DialogConfig, and their button and cancel listener wrappers each hold
 * that config.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class DialogHelper implements DialogProvider {
    @Override
    public void showToast(Context context, String message, Drawable icon, int duration) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(DialogConfig config) {
        if (config == null) {
            return null;
        }
        // show() runs inside the builder chain, so the dialog is already visible when the
        // outside-touch, cancel and icon settings are applied.
        AlertDialog dialog = new AlertDialog.Builder(config.context).setTitle(config.title).setMessage(config.message).setPositiveButton(config.positiveText, new PositiveClickListener(config)).setNegativeButton(config.negativeText, new NegativeClickListener(config)).show();
        dialog.setCanceledOnTouchOutside(config.cancelable);
        dialog.setOnCancelListener(new CancelListener(config));
        if (config.icon != null) {
            dialog.setIcon(config.icon);
        }
        return dialog;
    }
}
