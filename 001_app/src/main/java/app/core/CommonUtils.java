package app.core;

/**
 * Shared static checks and helpers.
 */
public class CommonUtils {

    /**
     * Requires the value to be present before a holder is set up with it.
     */
    public static String prepare(String value) {
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        return value;
    }
}
