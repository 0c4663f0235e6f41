package app.core;

/**
 * The app as the analytics uploads name it (aid, aver, chan headers): set by Moneyball.init.
 */
public class AppInfo {
    public static String appId = "";
    public static String appVersion = "";
    public static String channel = "";
}
