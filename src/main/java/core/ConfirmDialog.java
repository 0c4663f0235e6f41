package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A question with Confirm and Cancel.
 */
public class ConfirmDialog extends BaseDialogFragment {
    public String title = "";
    public String message;
    public ConfirmDialogCallback callback;

    public static ConfirmDialog newInstance(String title, String message, ConfirmDialogCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn(title, message);
        addButton(column, "确定", v -> {
            dismissDialog();
            if (callback != null) {
                callback.onConfirm();
            }
        }).requestFocus();
        addButton(column, "取消", v -> {
            dismissDialog();
            if (callback != null) {
                callback.onCancel();
            }
        });
        return column;
    }

    public interface ConfirmDialogCallback {
        void onCancel();

        void onConfirm();
    }
}
