// A stand-in for the ByteDance ad SDK's (openadsdk) ad loader, an ad service that can't be had:
// only the splash listener the app implements.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
