package core;

import common.PrefsHelper;

/**
 * The ad settings: where the boot ad goes ("boot_choose_ad", "boot_choose_membercenter" or empty).
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    public String getBootPosition() {
        return PrefsHelper.app().getString("boot_position", "");
    }
}
