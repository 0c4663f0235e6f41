package core;

import common.PrefsHelper;

/**
 * Whether paying is on in this build, and whether pay QRs are offered.
 */
public class PayConfig {
    private static final PayConfig instance = new PayConfig();

    public static PayConfig getInstance() {
        return instance;
    }

    public static boolean isPayEnabled() {
        return PrefsHelper.app().getBoolean("pay_enabled", true);
    }

    public boolean isPayQrEnabled() {
        return PrefsHelper.app().getBoolean("pay_qr_enabled", true);
    }
}
