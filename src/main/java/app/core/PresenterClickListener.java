/*
 * Handles a click on a confirm dialog: the dialog is dismissed first, then the import listener, if
 * present, is told the user confirmed.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.LiveVideoActivity$ChannelImport$Callback;

public final class PresenterClickListener implements View.OnClickListener {
    public final ConfirmDialog presenter;
    public final CustomChannelManager.OnImportListener listener;

    public PresenterClickListener(ConfirmDialog presenter, CustomChannelManager.OnImportListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.presenter.dismiss();
        // With a null listener the click only closes the dialog. A listener must be the import
        // callback type because it is cast before onConfirm.
        if (this.listener != null) {
            ((LiveVideoActivity$ChannelImport$Callback) this.listener).onConfirm();
        }
    }
}
