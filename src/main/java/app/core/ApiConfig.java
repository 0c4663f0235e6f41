package app.core;

/**
 * Settings of the analytics reporting: which of the analytics service's regions (mode) it reports
 * to. With the plain analytics stand-in (AppContextHolder) the mode is only kept.
 */
public class ApiConfig {
    public static int mode;

    public static void setMode(int mode) {
        ApiConfig.mode = mode;
    }
}
