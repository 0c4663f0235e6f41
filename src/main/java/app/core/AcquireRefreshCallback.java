package app.core;

import android.view.View;

import com.ralredor.tvcore.R;

/**
 * After the free days were granted and the user info fetched again: the dialog shows how many
 * days the user got; the next key closes it and the product screen shows the new equity.
 */
public class AcquireRefreshCallback implements TaskCallback {
    public final ProductAcquireDialog dialog;

    public AcquireRefreshCallback(ProductAcquireDialog dialog) {
        this.dialog = dialog;
    }

    public final void showGranted() {
        dialog.dismissed = true;
        if (dialog.getContext() == null || dialog.daysText == null) {
            return;
        }
        int days = dialog.arguments == null ? 0 : dialog.arguments.getInt("KEY_DAYS");
        dialog.daysText.setText(dialog.getContext().getString(R.string.product_acquire_days, days));
        dialog.daysText.setVisibility(View.VISIBLE);
        dialog.tipText.setText(R.string.product_acquire_success);
        dialog.tipText.setVisibility(View.VISIBLE);
        dialog.actionText.setText(R.string.product_confirm);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        showGranted();
    }

    @Override
    public void onFinish() {
        showGranted();
    }

    @Override
    public void onProgress(int code) {
        showGranted();
    }
}
