package core;

import android.content.Context;

/**
 * The application context the settings use.
 */
public class AppGlobals {
    public static Context context;
}
