package common;

/**
 * Whether the main tab bar of the menu is showing.
 */
public class MainTabHelper {
    public static boolean visible;

    public static boolean isVisible() {
        return visible;
    }
}
