package app.core;

import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Network detection, on the main thread: shows the DNS step's result (when the router step got
 * that far) and starts the server step.
 */
public class ServerStepHandler implements Function<Boolean, ObservableSource<Boolean>> {
    public final NetworkDetectActivity activity;

    public ServerStepHandler(NetworkDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<Boolean> apply(Boolean dnsOk) {
        if (Boolean.TRUE.equals(activity.routerResultView.getTag())) {
            activity.dnsLoadingView.clearAnimation();
            activity.dnsLoadingView.setVisibility(View.GONE);
            activity.dnsResultView.setTag(dnsOk);
            activity.dnsResultView.setBackgroundResource(dnsOk ? R.drawable.ic_network_ret_success : R.drawable.ic_network_ret_fail);
            activity.dnsResultView.setVisibility(View.VISIBLE);
            if (dnsOk) {
                activity.dnsView.setBackgroundResource(R.drawable.ic_network_dns_checked);
                activity.resultText.setText(R.string.network_server_checking);
                activity.serverLoadingView.setVisibility(View.VISIBLE);
                activity.serverLoadingView.startAnimation(activity.slideAnimation);
            } else {
                activity.resultText.setText(R.string.network_dns_fail);
            }
        }
        return Observable.just(dnsOk);
    }
}
