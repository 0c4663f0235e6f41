package common;

/**
 * The listener that waits for a payment (one at a time).
 */
public class PayStateHolder {
    public static Object listener;

    public static void setListener(Object value) {
        listener = value;
    }
}
