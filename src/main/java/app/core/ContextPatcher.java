package app.core;

import android.app.Application;

/**
 * Hands the application to the shared helpers as soon as its base context is attached, before
 * onCreate, so that they can work from the first line of the start.
 */
public class ContextPatcher {

    public static void attach(Application application) {
        AppUtils.appContext = application;
    }
}
