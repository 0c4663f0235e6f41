package common;

import android.content.Context;

/**
 * The application context the menus read.
 */
public class AppContextHolder {
    public static Context context;
}
