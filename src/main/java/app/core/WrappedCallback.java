package app.core;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 持有 AppCompatDelegate 的窗口适配监听。
 */
public class WrappedCallback implements FitSystemWindowsTarget.OnFitSystemWindowsListener {
    public final AppCompatDelegate owner;

    /**
     * Keeps the AppCompatDelegate it was created for.
     */
    public WrappedCallback(AppCompatDelegate contentHost) {
        this.owner = contentHost;
    }
}
