package support;

import common.PrefsHelper;

/**
 * Whether the upgrade service checks for new versions, and whether a check is running.
 */
public class UpgradeChecker {
    public static boolean checking;

    public static boolean isEnabled() {
        return PrefsHelper.app().getBoolean("upgrade_enabled", true);
    }

    public static void setChecking(boolean value) {
        checking = value;
    }
}
