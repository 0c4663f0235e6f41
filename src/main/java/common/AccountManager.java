package common;

import android.content.Context;

/**
 * The signed-in account's session on this device: whether the account is restricted (a parent
 * lock), and its session kept while the screen runs.
 */
public class AccountManager {
    private static AccountManager instance;
    private final PrefsHelper prefs;
    public boolean active = true;

    private AccountManager(Context context) {
        prefs = new PrefsHelper(context);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public boolean isRestricted() {
        return prefs.getBoolean("account_restricted", false);
    }

    public void stop() {
        active = false;
    }

    public void release() {
        instance = null;
    }
}
