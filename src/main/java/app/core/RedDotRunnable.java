/*
 * Handles the red envelope check: if the login manager is not initialized, it saves the current
 * server time as last_show_red_time and runs the controller's task. Otherwise it reposts itself on
 * the container after the configured delay.
 */
package app.core;

import android.content.Context;

public class RedDotRunnable implements Runnable {

    public final RedEnvelopeController controller;
    public final Context context;

    public RedDotRunnable(RedEnvelopeController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        if (!LoginManager.instance.initialized) {
            PrefStore prefs = DeviceInfoManager.getInstance(context).prefs;
            long timeMillis = AppConfigManager.instance.getServerTimeMillis();
            prefs.editor.putLong("last_show_red_time", timeMillis).apply();
            UserDefinedUtils.runTask(controller.task);
        } else {
            // The delay is in seconds, multiplied by 1000 for postDelayed.
            controller.container.postDelayed(new RedDotRunnable(controller, context), RedEnvelopeController.redEnvelopeInfo.getDelay() * 1000);
        }
    }

}
