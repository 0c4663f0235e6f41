package com.ralrebex.sdk.ad.api;

public interface OnAdListener {

    void onAdTrigger();

    void onAdDisplay();

    void onAdFinish();

    void onAdFail(Throwable error);

    void onAdSkip();

    void onAdClose();

    void onAdTerminate();
}
