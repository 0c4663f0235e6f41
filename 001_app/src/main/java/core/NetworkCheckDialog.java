package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tells that the network failed: retry or leave.
 */
public class NetworkCheckDialog extends BaseDialogFragment {
    public NetworkCheckCallback callback;

    public static NetworkCheckDialog newInstance() {
        return new NetworkCheckDialog();
    }

    public NetworkCheckDialog setCallback(NetworkCheckCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("网络异常", "请检查网络后重试");
        addButton(column, "重试", v -> {
            dismissDialog();
            if (callback != null) {
                callback.onRetry();
            }
        }).requestFocus();
        addButton(column, "退出", v -> {
            dismissDialog();
            if (callback != null) {
                callback.onExit();
            }
        });
        return column;
    }
}
