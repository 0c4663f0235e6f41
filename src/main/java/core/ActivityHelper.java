package core;

/**
 * Counts the live app's screens: Live2BaseActivity reports each of their lifecycle steps here, so
 * it is known how many exist and how many are in front.
 */
public class ActivityHelper {
    public static int created;
    public static int resumed;

    public static void onActivityCreate() {
        created++;
    }

    public static void onActivityDestroy() {
        if (created > 0) {
            created--;
        }
    }

    public static void onActivityResume() {
        resumed++;
    }

    public static void onActivityPause() {
        if (resumed > 0) {
            resumed--;
        }
    }
}
