package com.belviza.tvlive2.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The broadcast that asks this app to start itself (AppLaunchReceiver answers it): sent after
 * boot, after a silent update, on a restart request and when a player client asks to play.
 */
public class IntentUtils {

    public static final String ACTION_LAUNCH_APP = "com.belviza.tvlive2.action.LAUNCH_APP";

    public static Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(ACTION_LAUNCH_APP);
        intent.setPackage(context.getPackageName());
        intent.putExtra("app_package", context.getPackageName());
        return intent;
    }

    public static Intent getRestartIntent(Context context) {
        return createLaunchIntent(context);
    }

    public static Intent createInstallSuccessIntent(Context context) {
        return createLaunchIntent(context);
    }

    public static Intent createResumeIntent(Context context) {
        return createLaunchIntent(context);
    }

    public static Intent createLauncherIntent(Context context) {
        return createLaunchIntent(context);
    }
}
