/*
 * Runs a step-by-step network check screen with three stages: router, DNS and server. onCreate
 * binds the views, builds two endlessly repeating animations and starts a run. startDetection
 * shows the checking state, then chains the stage objects, each given this activity, into one
 * RxJava pipeline with a fixed pause before several stages. The pipeline's subscription is held in
 * a composite that onDestroy disposes. The retry button resets every stage view and runs
 * startDetection again. showButtons stops the spinner and brings back the retry and back buttons.
 */
package com.ralredor.tvcore.netdetect;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ui.BaseActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import app.core.DnsStepHandler;
import app.core.LazyHolders;
import app.core.NetworkChecker;
import app.core.NetworkDetectTask;
import app.core.ResultConsumer;
import app.core.RouterStepHandler;
import app.core.ScreenScaler;
import app.core.ServerStepHandler;
import app.core.Threads;
import app.core.ViewHelper;

public class NetworkDetectActivity extends BaseActivity implements View.OnClickListener {

    public Button retryButton;
    public Button backButton;

    public View checkingView;
    public LinearLayout resultLayout;
    public TextView resultText;

    public View routerLoadingView;
    public View routerResultView;
    public View dnsLoadingView;
    public View dnsResultView;
    public View serverLoadingView;
    public View serverResultView;
    public View routerView;
    public View dnsView;
    public View serverView;

    /**
     * Scaled from 90 layout units, so the slide covers twice this width, from -slideDistance to
     * +slideDistance.
     */
    public float slideDistance = ScreenScaler.getInstance().scaleWidth(90);
    public long animDuration = 800;
    public TranslateAnimation slideAnimation;
    public RotateAnimation rotateAnimation;

    /**
     * Collects the subscription of each detection run so that onDestroy can cancel whichever run
     * is still pending.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detect);

        retryButton = findViewById(R.id.btn_retry);
        backButton = findViewById(R.id.btn_back);

        checkingView = findViewById(R.id.v_ret);
        resultLayout = findViewById(R.id.ll_ret);
        resultText = findViewById(R.id.tv_ret);

        routerLoadingView = findViewById(R.id.v_router_loading);
        routerResultView = findViewById(R.id.v_router_ret);
        routerView = findViewById(R.id.v_router);

        dnsLoadingView = findViewById(R.id.v_dns_loading);
        dnsResultView = findViewById(R.id.v_dns_ret);

        serverLoadingView = findViewById(R.id.v_server_loading);
        serverResultView = findViewById(R.id.v_server_ret);
        serverView = findViewById(R.id.v_server);
        dnsView = findViewById(R.id.v_dns);

        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Moves horizontally from left to right of the view's position, repeating forever at a
        // constant pace, to act as an indeterminate loading bar.
        slideAnimation = new TranslateAnimation(-slideDistance, slideDistance, 0, 0);
        slideAnimation.setDuration(animDuration);
        slideAnimation.setRepeatCount(Animation.INFINITE);
        slideAnimation.setInterpolator(new LinearInterpolator());

        // Spins a full turn about the view's own centre, since both pivots are half of its size.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animDuration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        startDetection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The animations repeat infinitely, so they are cleared explicitly when the screen is torn
        // down.
        routerLoadingView.clearAnimation();
        dnsLoadingView.clearAnimation();
        serverLoadingView.clearAnimation();
        // Disposing cancels the pending delays and stages, so no later stage reaches these views
        // after destruction.
        disposables.dispose();
    }

    /**
     * Only the router loading bar is started here; the DNS and server loading views are not
     * touched by this method.
     */
    public final void startDetection() {
        checkingView.setVisibility(View.VISIBLE);
        checkingView.startAnimation(rotateAnimation);
        resultText.setText(R.string.network_router_checking);
        resultLayout.setVisibility(View.VISIBLE);
        routerLoadingView.startAnimation(slideAnimation);
        routerLoadingView.setVisibility(View.VISIBLE);

        // Router, DNS and server checks run one after another on the io scheduler,
        // with the results delivered on the main thread
        final Observable routerTaskChain = Observable.create(new NetworkDetectTask(this))
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(Threads.mainThread())
                .subscribeOn(LazyHolders.io);

        // Each stage object receives this activity and is applied in order: flatMap for router and
        // server, map for DNS and the final check.
        final RouterStepHandler routerStepHandler = new RouterStepHandler(this);
        final Observable dnsTaskChain = routerTaskChain.flatMap(routerStepHandler)
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(LazyHolders.io)
                .subscribeOn(LazyHolders.io);

        final DnsStepHandler dnsStepHandler = new DnsStepHandler(this);
        final Observable serverTaskChain = dnsTaskChain.map(dnsStepHandler)
                .observeOn(Threads.mainThread())
                .subscribeOn(LazyHolders.io);

        final ServerStepHandler serverStepHandler = new ServerStepHandler(this);
        // With the three 1500 ms delays, the chain waits at least 4.5 seconds in total before the
        // final result arrives.
        final Observable sourceSubscriber = serverTaskChain.flatMap(serverStepHandler)
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(LazyHolders.io)
                .subscribeOn(LazyHolders.io);

        final NetworkChecker networkChecker = new NetworkChecker(this);
        // An error anywhere in the chain has no handler here; RxJava's missing-error function
        // passes it to the global error handler.
        final Disposable custom = sourceSubscriber.map(networkChecker)
                .observeOn(Threads.mainThread())
                .subscribeOn(LazyHolders.io)
                .subscribe(new ResultConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        disposables.add(custom);
    }

    @Override
    public void onClick(View v) {
        // The click is passed to ViewHelper.trackClick before the view id decides what happens
        // next.
        ViewHelper.trackClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_retry) {
            // Every icon, result, loading view and button is reset before restarting, so results
            // from the previous run do not stay visible during the new one.
            routerView.setBackgroundResource(R.drawable.ic_network_router_uncheck);
            dnsView.setBackgroundResource(R.drawable.ic_network_dns_uncheck);
            serverView.setBackgroundResource(R.drawable.ic_network_server_uncheck);
            routerResultView.setVisibility(View.GONE);
            dnsResultView.setVisibility(View.GONE);
            serverResultView.setVisibility(View.GONE);
            routerLoadingView.setVisibility(View.GONE);
            dnsLoadingView.setVisibility(View.GONE);
            serverLoadingView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            startDetection();
        } else if (viewId == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Static and given the activity explicitly, so its views are reached through that reference
     * rather than this.
     */
    public static void showButtons(NetworkDetectActivity activity) {
        activity.checkingView.clearAnimation();
        activity.checkingView.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.VISIBLE);
        activity.retryButton.setVisibility(View.VISIBLE);
        // requestFocusFromTouch also moves focus when the device is in touch mode, where
        // requestFocus alone may not move it.
        activity.backButton.requestFocus();
        activity.backButton.requestFocusFromTouch();
    }
}
