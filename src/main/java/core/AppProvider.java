package core;

import android.app.Application;

/**
 * The running application, for the popup managers.
 */
public class AppProvider {
    public static Application application;
}
