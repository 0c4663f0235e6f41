package app.core;

/**
 * Process-wide state of the start: splashReady is set once the splash has brought the plugin up
 * to date (SplashInitListener).
 */
public class AppState {
    public static boolean splashReady;
}
