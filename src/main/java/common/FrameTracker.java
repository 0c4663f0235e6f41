package common;

/**
 * The frame (page) of the menu the user is on.
 */
public class FrameTracker {
    public static Object current;

    public static void setCurrent(Object frame) {
        current = frame;
    }
}
