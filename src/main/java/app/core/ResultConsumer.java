package app.core;

import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

import io.reactivex.functions.Consumer;

/**
 * Network detection, on the main thread: shows the server step's result (when the DNS step got
 * that far), the verdict, and the buttons.
 */
public class ResultConsumer implements Consumer<Object> {
    public final NetworkDetectActivity activity;

    public ResultConsumer(NetworkDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        boolean serverOk = Boolean.TRUE.equals(result);
        if (Boolean.TRUE.equals(activity.dnsResultView.getTag())) {
            activity.serverLoadingView.clearAnimation();
            activity.serverLoadingView.setVisibility(View.GONE);
            activity.serverResultView.setBackgroundResource(serverOk ? R.drawable.ic_network_ret_success : R.drawable.ic_network_ret_fail);
            activity.serverResultView.setVisibility(View.VISIBLE);
            if (serverOk) {
                activity.serverView.setBackgroundResource(R.drawable.ic_network_server_checked);
                activity.resultText.setText(R.string.network_ok);
            } else {
                activity.resultText.setText(R.string.network_server_fail);
            }
        }
        NetworkDetectActivity.showButtons(activity);
    }
}
