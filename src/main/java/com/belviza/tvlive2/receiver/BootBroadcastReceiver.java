/*
 * Handles one broadcast per call: it checks the action, reads one flag from the CONFIG preferences
 * and, only when both checks pass, starts an activity from the receiver's context.
 */
package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belviza.tvlive2.activity.SplashActivity;
import com.belviza.base.log.Logger;
import com.belviza.base.util.PrefStore;

/**
 * Starts the app (its splash screen) after device boot, but only when the user has turned on the
 * AUTO_BOOT setting.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Logger.debug("Boot System Action:" + action);
        // Any other action is logged above and then ignored.
        if (!TextUtils.isEmpty(action) && Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            PrefStore configPrefs = new PrefStore("CONFIG", context);
            // The default is false, so a missing key means the app is not started on boot.
            boolean autoBoot = configPrefs.getBoolean("AUTO_BOOT", false);
            Logger.debug("Auto Boot:" + autoBoot);
            if (autoBoot) {
                Intent startIntent = new Intent(context, SplashActivity.class);
                // An activity started from a non-activity context such as a receiver's needs
                // FLAG_ACTIVITY_NEW_TASK to launch.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
        }
    }

}
