package app.core;

import android.view.View;

/**
 * Click listener whose only job is to dismiss its dialog.
 */
public class DismissClick implements View.OnClickListener {
    public final MessageDialog dialog;

    public DismissClick(MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissDialog();
    }
}
