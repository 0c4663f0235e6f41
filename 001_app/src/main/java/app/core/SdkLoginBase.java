package app.core;

import android.app.Activity;

public abstract class SdkLoginBase extends AdEventCallback {
    public class NoSdkHandler
            extends AdEventCallback.ActionHandler {
        public NoSdkHandler(
                String description
        ) {
            super(description);
        }

        @Override
        public void onAction(Object target, ActionCallback callback) {
            Activity activity = (Activity) target;
            // Initialises the SDK but always reports failure; the cast throws if target isn't an
            // Activity.
            InitHelper.init(SdkLoginBase.this.context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
            ((AdEventCallback.ActionHandler.FailureCallback) callback).onFailure("没有sdk");
        }

        @Override
        public void onCancel() {
        }
    }

}
