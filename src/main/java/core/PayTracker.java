package core;

/**
 * The entrance a payment started from, for its statistics.
 */
public class PayTracker {
    private static final PayTracker instance = new PayTracker();

    public static PayTracker getInstance() {
        return instance;
    }

    public void setEntrance(String entrance) {
        Entrance.value = entrance;
    }

    public static class Entrance {
        static String value = "";

        public static String get() {
            return value;
        }
    }
}
