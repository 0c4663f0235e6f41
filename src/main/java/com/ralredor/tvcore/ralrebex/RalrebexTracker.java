/*
 * Wraps the Ralrebex SDK in static methods so that startup, splash and in-stream ads, and live TV
 * events can be driven without holding an instance. Initialisation sets up a controller object,
 * and that object holds the currently open splash and flow ads. The show methods store each new ad
 * there, and the hide methods close the stored ad and clear it. Event and shutdown calls log and
 * swallow exceptions, so SDK failures never reach callers.
 */
package com.ralredor.tvcore.ralrebex;

import android.content.Context;
import android.view.ViewGroup;

import com.ralrebex.sdk.SdkApi;
import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.api.IAd;
import com.ralrebex.sdk.live.EventApi;

import app.core.AdCallback;
import app.core.AppConfig;
import app.core.Logger2;
import app.core.Marker;

/**
 * Static wrapper around the Ralrebex SDK. Every method except init and the two show methods does
 * nothing until init has succeeded, so callers need not check the state first.
 */
public class RalrebexTracker {

    public static final String TAG = "RalrebexTracker";
    /**
     * Only set to true here, after SdkApi.init returns without throwing. Nothing in this class
     * clears it again.
     */
    public static boolean sIsInit;
    /**
     * Typed as Marker but always created here as a RalrebexController. It is only created if
     * AppConfig.callback is non-null at the time init runs.
     */
    public static Marker sController;

    /**
     * Does nothing after a successful call. If AppConfig.callback was null or SdkApi.init threw,
     * sIsInit stays false, so a later call tries again.
     */
    public static void init(Context context) {
        Logger2.info(TAG, "init");
        if (!sIsInit) {
            try {
                if (sController == null && AppConfig.callback != null) {
                    sController = new RalrebexController();
                }
                if (sController != null) {
                    SdkApi.init(context, "YOUR_APP_ID",
                            "YOUR_PUBLIC_KEY",
                            1001, AppConfig.isDebugBuild);
                    sIsInit = true;
                }
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    /**
     * 显示启动广告
     */
    public static boolean showSplashAd(Context context, ViewGroup container, AdCallback callback) {
        // Lets a show call work without an earlier init. If init fails, control falls through to
        // the error reporting below.
        init(context);
        if (sIsInit && sController != null) {
            // This class only assigns a RalrebexController to sController, so the cast holds.
            RalrebexController controller = (RalrebexController) sController;
            Logger2.info("KyContrller", "showSplashRalrebex");
            try {
                // sIsInit is already true at this point, so this call only logs.
                init(context);
                (controller.splashAd = AdApi.getInstance().createSplashAd(context))
                        .setOnAdListener(new SplashAdListener(controller, callback));
                controller.splashAd.open();
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
            return true;
        }
        if (callback != null) {
            // The first message is sent when no controller exists. The second is sent when a
            // controller exists but init did not succeed.
            if (sController == null) {
                callback.onError("没有sdk");
            } else {
                callback.onError("sdk初始化失败");
            }
        }
        return false;
    }

    /**
     * 隐藏启动广告
     */
    public static boolean hideSplashAd() {
        if (sIsInit && sController != null) {
            RalrebexController controller = (RalrebexController) sController;
            IAd splashAd = controller.splashAd;
            // Returns false when no splash ad is stored. Clearing the reference makes a second
            // hide return false.
            if (splashAd != null) {
                splashAd.close();
                controller.splashAd = null;
                return true;
            }
        }
        return false;
    }

    /**
     * 显示直播贴片
     */
    public static boolean showFlowAd(Context context, ViewGroup container, AdCallback callback) {
        init(context);
        if (sIsInit && sController != null) {
            RalrebexController controller = (RalrebexController) sController;
            Logger2.info("KyContrller", "showFlowRalrebex");
            try {
                init(context);
                (controller.flowAd = AdApi.getInstance().createChangeChannelColumnAd(context))
                        .setParentView(container);
                controller.flowAd.setOnAdListener(new FlowAdListener(controller, callback));
                controller.flowAd.open();
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
            return true;
        }
        if (callback != null) {
            if (sController == null) {
                callback.onError("没有sdk");
            } else {
                callback.onError("sdk初始化失败");
            }
        }
        return false;
    }

    public static boolean hideFlowAd() {
        if (sIsInit && sController != null) {
            RalrebexController controller = (RalrebexController) sController;
            IAd flowAd = controller.flowAd;
            if (flowAd != null) {
                flowAd.close();
                controller.flowAd = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Releases the SDK but leaves sIsInit and sController unchanged. Later calls therefore still
     * pass the guard and reach the SDK.
     */
    public static void shutDown() {
        if (sIsInit && sController != null) {
            try {
                Logger2.info(TAG, "shutDown");
                SdkApi.release();
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }

    }

    /**
     * Does the same SDK call as changeTv. Only the log text differs.
     */
    public static void enterLiveTV(String channel) {
        if (sIsInit && sController != null) {
            try {
                Logger2.info(TAG, "enterLiveTV:" + channel);
                EventApi.getInstance().setCurrentTVName(channel);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    public static void changeTv(String channel) {
        if (sIsInit && sController != null) {
            try {
                Logger2.info(TAG, "changeTv:" + channel);
                EventApi.getInstance().setCurrentTVName(channel);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    public static void leaveLiveTV() {
        if (sIsInit && sController != null) {
            try {
                Logger2.info(TAG, "leaveLiveTV");
                EventApi.getInstance().leaveLiveTV();
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }


}
