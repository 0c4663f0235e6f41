package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.PrefsHelper;

/**
 * The traffic question on mobile data: play on it (remembered, not asked again) or leave.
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
        LinearLayout column = buildColumn("流量提示", "当前使用移动网络，继续播放将消耗流量");
        addButton(column, "继续播放", v -> {
            dismissDialog();
            PrefsHelper.app().putBoolean("mobile_allowed", true);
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
