/*
 * Connects the ad SDK's splash load listener to the app's AdCallback. Load errors, timeouts and an
 * empty result all become onError with a message. A loaded ad triggers onFetch; its skip,
 * time-over, show and click events are then forwarded. Its view replaces whatever the owner's host
 * container held. Every callback call is null-guarded, so a missing callback only silences
 * notifications while the view is still placed.
 */
package app.core;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashAdHandler implements TTAdNative.SplashAdListener {

    public final SplashOwner owner;
    public final AdCallback splashCallback;

    // 构造函数，接收开屏广告所属对象和回调
    public SplashAdHandler(SplashOwner owner, AdCallback splashCallback) {
        this.owner = owner;
        this.splashCallback = splashCallback;
    }

    @Override // TTAdNative.SplashAdListener 必须的方法
    public void onError(int code, String message) {
        if (null != splashCallback) {
            splashCallback.onError(message);
        }
    }

    @Override // TTAdNative.SplashAdListener 必须的方法
    public void onTimeout() {
        Log.i("SplashAdSwitcher", "CSJ onTimeout:");

        if (null != splashCallback) {
            splashCallback.onError("time out");
        }
    }

    @Override // TTAdNative.SplashAdListener 必须的方法
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        Log.i("SplashAdSwitcher", "CSJ onSplashAdLoad:");
        if (ttSplashAd == null) {
            if (null != splashCallback) {
                splashCallback.onError("无数据返回");
            }
            return;
        }

        // onFetch is reported before the interaction listener is attached and before the view is
        // placed.
        if (null != splashCallback) {
            splashCallback.onFetch();
        }
        // 设置开屏广告交互监听
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdSkip() {
                if (null != splashCallback) {
                    splashCallback.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                // Countdown expiry is reported as onFinish, kept apart from onAdSkip for a user
                // skip.
                if (null != splashCallback) {
                    splashCallback.onFinish();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (null != splashCallback) {
                    splashCallback.onDisplaying();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (null != splashCallback) {
                    splashCallback.onClick();
                }
            }
        });

        // 将开屏广告视图添加到容器中
        View ttSplashAdView = ttSplashAd.getSplashView();
        // Clearing the container first leaves the splash view as its only child.
        owner.host.container.removeAllViews();
        owner.host.container.addView(ttSplashAdView);
    }
}
