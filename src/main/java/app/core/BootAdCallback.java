/*
 * Forwards splash-ad events to the startup presenter: when the boot ad is done, it calls the
 * countDownBootAd method of the presenter held by the StartupThread it was built with.
 */
package app.core;

import com.belviza.tvlive2.activity.SplashActivity;

public class BootAdCallback
implements SplashAdListener {
    public final StartupThread startup;

    public BootAdCallback(StartupThread startup) {
        this.startup = startup;
    }

    public void onBootAdDone() {
        this.startup.owner.countDownBootAd();
    }

    public void onAdStateChanged(boolean active) {
        ExtraMarker splashView = this.startup.owner.view;
        if (splashView != null) {
            ((SplashActivity) splashView).getClass();
        }
    }
}
