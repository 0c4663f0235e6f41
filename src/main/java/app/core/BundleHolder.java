/*
 * Shared holder for saving and restoring UI state: a keyed list of BundleProvider callbacks, the
 * saved Bundle, and restored and saving flags, with no logic of its own.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * 保存和恢复UI状态的 Registry
 */
@SuppressLint("RestrictedApi")
public final class BundleHolder {
    public SafeIterableList<String, BundleProvider> callbacks = new SafeIterableList<>();
    public Bundle state;
    public boolean restored;
    public boolean saving;

    public interface BundleProvider {
        Bundle saveState();
    }

    public interface StateReceiver {
        void accept(StateRegistryOwner owner);
    }

}
