package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * Tells that there is no network; Retry checks again.
 */
public class NoNetworkDialog extends BaseDialogFragment {
    public Runnable retryListener;

    public void setOnRetryListener(Runnable listener) {
        retryListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("网络未连接", "请检查网络设置");
        addButton(column, "重试", v -> {
            dismissDialog();
            if (retryListener != null) {
                retryListener.run();
            }
        });
        return column;
    }
}
