package support;

import android.app.Activity;

/**
 * Registers the screen's views with the services that draw over them.
 */
public class ViewRegister {
    public static Activity activity;

    public static void register(Activity host, Object views) {
        activity = host;
    }
}
