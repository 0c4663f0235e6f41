package core;

import android.content.Context;

/**
 * The startup steps that run once the screen is up, and again after the network came back.
 */
public class StartupHelper {
    public static boolean ran;

    public static void init(Context context) {
        AppGlobals.context = context.getApplicationContext();
        StartupTasks.initConfig(context);
    }

    public static void run(Context context) {
        if (ran) {
            return;
        }
        ran = true;
        init(context);
    }
}
