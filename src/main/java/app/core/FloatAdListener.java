/*
 * Forwards float ad dismissals to FloatAdManager4. A dismissal restarts the controller's timeout
 * through scheduleTimeout, but only for the ad the controller currently holds.
 */
package app.core;

import com.ralredor.tvcore.ad.model.FloatAdEntity;

public class FloatAdListener implements FloatAdManager.FloatAdCallback {
    public final FloatAdManager4 controller;

    public FloatAdListener(FloatAdManager4 controller) {
        this.controller = controller;
    }

    @Override
    public void onAdDismissed(FloatAdEntity resp, String reason) {
        // This is a reference comparison, so a dismissal of any other entity is ignored.
        if (this.controller.currentAd != resp) {
            return;
        }
        FloatAdManager4.scheduleTimeout(this.controller);
    }
}
