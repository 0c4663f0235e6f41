package app.core;

import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Network detection, on the main thread: shows the router step's result and, when the router
 * answered, starts the DNS step.
 */
public class RouterStepHandler implements Function<Boolean, ObservableSource<Boolean>> {
    public final NetworkDetectActivity activity;

    public RouterStepHandler(NetworkDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<Boolean> apply(Boolean routerOk) {
        activity.routerLoadingView.clearAnimation();
        activity.routerLoadingView.setVisibility(View.GONE);
        activity.routerResultView.setTag(routerOk);
        // a later step shows its result only when this run got that far
        activity.dnsResultView.setTag(null);
        activity.routerResultView.setBackgroundResource(routerOk ? R.drawable.ic_network_ret_success : R.drawable.ic_network_ret_fail);
        activity.routerResultView.setVisibility(View.VISIBLE);
        if (routerOk) {
            activity.routerView.setBackgroundResource(R.drawable.ic_network_router_checked);
            activity.resultText.setText(R.string.network_dns_checking);
            activity.dnsLoadingView.setVisibility(View.VISIBLE);
            activity.dnsLoadingView.startAnimation(activity.slideAnimation);
        } else {
            activity.resultText.setText(R.string.network_router_fail);
        }
        return Observable.just(routerOk);
    }
}
