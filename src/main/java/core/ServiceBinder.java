package core;

import android.content.Context;

/**
 * The app's background services bound for the screen, unbound when it ends.
 */
public class ServiceBinder {
    public static boolean bound;

    public static void unbind(Context context) {
        bound = false;
    }
}
