package common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import core.BaseDialogFragment;
import core.PayDialogCallback;

/**
 * The member pay dialog. Paying happens on the user's phone; the dialog closes with no result
 * until a payment is reported.
 */
public class PayDialogManager {
    private static final PayDialogManager instance = new PayDialogManager();
    public String callbackUrl;
    public PayDialog dialog;

    public static PayDialogManager getInstance() {
        return instance;
    }

    public void setCallbackUrl(String url) {
        callbackUrl = url;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isAdded();
    }

    public void show(String from, int type, FragmentManager manager) {
        show(manager, null, from);
    }

    public void show(Context context, FragmentManager manager, PayDialogCallback callback) {
        show(manager, callback, "");
    }

    private void show(FragmentManager manager, PayDialogCallback callback, String from) {
        if (isShowing()) {
            return;
        }
        dialog = new PayDialog();
        dialog.callback = callback;
        dialog.showDialog(manager, "PayDialog");
    }

    public void release() {
        if (isShowing()) {
            dialog.dismissDialog();
        }
        dialog = null;
    }

    public static class PayDialog extends BaseDialogFragment {
        public PayDialogCallback callback;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout column = buildColumn("开通会员", "扫码开通会员，观看全部频道");
            addButton(column, "关闭", v -> {
                dismissDialog();
                if (callback != null) {
                    callback.onClose();
                }
            });
            return column;
        }
    }
}
