package common;

/**
 * Tracks the screen's events (as EventReporter reports them).
 */
public class EventTracker {
    public static void track(String event, boolean realtime, boolean withUser, EventParam... params) {
        EventReporter.report(event, realtime, withUser, params);
    }

    public static class EventParam extends EventReporter.Param {
        public EventParam(String key, Object value) {
            super(key, value);
        }
    }
}
