package app.core;

/**
 * The app as the analytics uploads name it (aid, aver, chan headers): set by Moneyball.init.
 */
public class AppInfo {
    public static String appId = "";
    public static String appVersion = "";
    public static String channel = "";

    /**
     * Extra request headers of the uploads (Moneyball.addHeaders).
     */
    public static java.util.Map<String, String> headers = new java.util.concurrent.ConcurrentHashMap<>();
}
