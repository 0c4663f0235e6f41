package com.ralredor.tvcore.ralrebex;

import com.ralrebex.sdk.ad.api.OnAdListener;

import app.core.AdCallback;

/**
 * Hands the SDK's events of the flow ad to the app's AdCallback; once the ad has ended it is
 * no longer held by the controller.
 */
public class FlowAdListener implements OnAdListener {
    private final RalrebexController controller;
    private final AdCallback callback;

    public FlowAdListener(RalrebexController controller, AdCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onAdTrigger() {
        if (callback != null) {
            callback.onAdTrigger();
        }
    }

    @Override
    public void onAdDisplay() {
        if (callback != null) {
            callback.onDisplaying();
        }
    }

    @Override
    public void onAdFinish() {
        controller.flowAd = null;
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onAdFail(Throwable error) {
        controller.flowAd = null;
        if (callback != null) {
            callback.onError(error == null ? "" : error.getMessage());
        }
    }

    @Override
    public void onAdSkip() {
        if (callback != null) {
            callback.onAdSkip();
        }
    }

    @Override
    public void onAdClose() {
        controller.flowAd = null;
        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onAdTerminate() {
        if (callback != null) {
            callback.onAdTerminate();
        }
    }
}
