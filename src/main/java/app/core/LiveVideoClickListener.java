/*
 * Confirm-button click handler: records the click, dismisses the dialog, then runs the callback's
 * onConfirm if one was given.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * 点击事件监听器
 */
public final class LiveVideoClickListener implements View.OnClickListener {
    public final CommonDialogFragment presenter;
    public final DialogHelper.ConfirmCallback callback;

    public LiveVideoClickListener(CommonDialogFragment presenter, DialogHelper.ConfirmCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.onViewClicked(v);
        presenter.dismiss();
        // The callback must be a LiveVideoActivity.DialogController.ConfirmAction, or the cast
        // throws ClassCastException.
        if (callback != null) {
            ((LiveVideoActivity.DialogController.ConfirmAction) callback).onConfirm();
        }
    }
}
