package app.core;

import android.app.Application;

/**
 * The base of the app's Application classes.
 */
public class BaseApplication extends Application {
}
