/*
 * Runs on the presenter's handler and starts the boot-ad phase. It stamps start times on the
 * presenter and on the ad stats. If the ad switcher has boot ads queued, it plays them. If not, it
 * signals completion through the boot-ad callback and reports one of two fixed reasons. When the
 * presenter has no ad manager, it counts down directly. When a manager exists but has no switcher,
 * none of these branches runs.
 */
package app.core;

import android.os.SystemClock;

import java.util.List;

public class BootAdCheckTask
implements Runnable {
    public final StartupThread startup;

    public BootAdCheckTask(StartupThread startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        BaseSplashPresenter splashPresenter = this.startup.owner;
        DeviceLogHelper.logByLevel(0, "BaseSplashPresenter", "checkBootAd start=====");
        splashPresenter.bootAdStartTime = SystemClock.uptimeMillis();
        SplashAdManager splashAd = splashPresenter.splashAd;
        if (splashAd != null) {
            AdEventCallback adCallback = splashAd.adCallback;
            if (adCallback != null) {
                SplashAdStats stats = adCallback.stats;
                stats.startTime = SystemClock.uptimeMillis();
                List<String> bootAds = adCallback.bootAds;
                // bootAds stays null when StartupThread chose safe mode or found an empty stored
                // list, so either case lands in the else branch.
                if (bootAds != null && bootAds.size() > 0) {
                    adCallback.startBootAds();
                } else {
                    SplashAdListener callback = adCallback.callback;
                    if (callback != null) {
                        ((BootAdCallback) callback).onBootAdDone();
                    }
                    // safeMode is set by StartupThread's launch-time check, and that choice
                    // decides which fixed reason string is logged and recorded.
                    if (adCallback.safeMode) {
                        DeviceLogHelper.logByLevel(0, "BaseSplashAdSwitcher", "\u5b89\u5168\u6a21\u5f0f");
                        adCallback.stats.reason = "\u5b89\u5168\u6a21\u5f0f";
                    } else {
                        DeviceLogHelper.logByLevel(0, "BaseSplashAdSwitcher", "\u65e0\u5f00\u673a\u5e7f\u544a\u7ec4");
                        adCallback.stats.reason = "\u65e0\u5f00\u673a\u5e7f\u544a\u7ec4";
                    }
                    adCallback.stats.report(adCallback.context, false, "no");
                }
            }
        } else {
            splashPresenter.countDownBootAd();
        }
    }
}
