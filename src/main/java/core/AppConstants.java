package core;

import android.content.Context;

/**
 * The application context the tips use.
 */
public class AppConstants {
    public static Context appContext;
}
