package core;

/**
 * String checks.
 */
public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
