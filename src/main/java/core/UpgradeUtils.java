package core;

/**
 * Whether the upgrade was checked in this run.
 */
public class UpgradeUtils {
    public static boolean checked;

    public static void setChecked(boolean value) {
        checked = value;
    }
}
