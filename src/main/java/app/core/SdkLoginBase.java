package app.core;

import android.app.Activity;

// The older splash switcher AdEventCallback and its slot ActionHandler(description) with
// onAction(target, callback)/onCancel are BaseSplashAdSwitcher and its SplashAdSlot(slotName)
// with loadAd(t, AdCallback)/cancel; the slot reports failure through AdCallback.onError.
public abstract class SdkLoginBase extends BaseSplashAdSwitcher {
    public class NoSdkHandler
            extends BaseSplashAdSwitcher.SplashAdSlot<Object> {
        public NoSdkHandler(
                String description
        ) {
            super(description);
        }

        @Override
        public void loadAd(Object target, AdCallback callback) {
            Activity activity = (Activity) target;
            // Initialises the SDK but always reports failure; the cast throws if target isn't an
            // Activity.
            InitHelper.init(SdkLoginBase.this.context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
            callback.onError("没有sdk");
        }

        @Override
        public void cancel() {
        }
    }

}
