package app.core;

/**
 * Holds the analytics' current session; ActivityLifecycleTracker ends it and starts the next.
 */
public class SessionTracker {
    public static final SessionTracker instance = new SessionTracker();

    public volatile AppSession session = new AppSession();

    public static SessionTracker getInstance() {
        return instance;
    }
}
