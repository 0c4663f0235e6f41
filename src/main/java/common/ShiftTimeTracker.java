package common;

/**
 * The failed look-back tries of the channel playing.
 */
public class ShiftTimeTracker {
    public static int failures;

    public static void reset() {
        failures = 0;
    }
}
