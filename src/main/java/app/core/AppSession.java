package app.core;

/**
 * One use of the app, from its first screen to the last one closed: when it started, the user,
 * and how long after the start the app became active (Moneyball.onAppActive).
 */
public class AppSession {
    public long launchTime = System.currentTimeMillis();
    public long activeTime;
    public long activeDelay;
    public String uid = "";
}
