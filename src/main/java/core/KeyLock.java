package core;

import common.PrefsHelper;

/**
 * The key lock: while it is on, channel keys do nothing.
 */
public class KeyLock {
    private static final KeyLock instance = new KeyLock();

    public static KeyLock getInstance() {
        return instance;
    }

    public boolean isLocked() {
        return PrefsHelper.app().getBoolean("key_locked", false);
    }
}
