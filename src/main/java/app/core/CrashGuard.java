/*
 * Keeps crash-loop state in the crash_config preferences: a running crash count, the time of the
 * last counted crash, a safe-mode flag with the wall-clock time it was set, a device-info string
 * and a whitelist flag. One shared instance comes from getInstance. init must run before
 * checkCrashLoop and enterSafeMode, which rely on the context, prefs and listener it sets. The
 * other methods recreate prefs from the weakly held context when needed, and do nothing or return
 * an empty string once that context is gone.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.tea.TeaTracker;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CrashGuard {
    public static CrashGuard instance;
    public PrefStore prefs;
    public SafeModeListener listener;
    /**
     * Held weakly, so this singleton does not by itself keep the context from being collected.
     */
    public WeakReference<Context> contextRef;

    public void checkSafeMode() {
        if (contextRef != null && contextRef.get() != null) {
            if (this.prefs == null) {
                this.prefs = new PrefStore(this.contextRef.get(), "crash_config", 0);
            }

            // Reports a stored safe-mode flag to the listener on each call; nothing in this class
            // clears the flag.
            if (this.prefs.preferences.getBoolean("isSafeMode", false)) {
                this.listener.onEnterSafeMode();
            }
        }
    }

    public static CrashGuard getInstance() {
        if (instance == null) {
            synchronized(CrashGuard.class) {
                if (instance == null) {
                    instance = new CrashGuard();
                }
            }
        }

        return instance;
    }

    public String getDeviceInfo() {
        if (this.contextRef != null && this.contextRef.get() != null) {
            if (this.prefs == null) {
                this.prefs = new PrefStore(this.contextRef.get(), "crash_config", 0);
            }

            return this.prefs.preferences.getString("deviceinfo", "");
        } else {
            return "";
        }
    }

    public void init(Context context, SafeModeListener l) {
        this.prefs = new PrefStore(context, "crash_config", 0);
        this.listener = l;
        this.contextRef = new WeakReference<>(context);
    }

    public void setWhitelistCheck(boolean check) {
        if (this.contextRef != null && this.contextRef.get() != null) {
            if (this.prefs == null) {
                this.prefs = new PrefStore(this.contextRef.get(), "crash_config", 0);
            }

            this.prefs.editor.putBoolean("checkwhitelist", check).apply();
        }
    }

    public void checkCrashLoop() {
        this.checkSafeMode();
        // Counting only runs when the global clean_switch reads "1"; otherwise the count is reset
        // to 0 and crashLastTime is left unchanged.
        if (!"1".equals(GlobalSwitchConfig.getInstance(contextRef.get()).prefs.preferences.getString("clean_switch", "0"))) {
            this.prefs.editor.putInt("crashTotalTime", 0).apply();
        } else {
            long currentTime = AppConfigManager.instance.getServerTimeMillis();
            long lastCrashTime = this.prefs.preferences.getLong("crashLastTime", 0L);
            // Three crashes, each within five minutes of the previous one, switch on safe mode
            if (currentTime - lastCrashTime < 300000L) {
                // Example: crashes at 0, 2 and 4 minutes store counts 1, 2 and 3, and the third
                // enters safe mode; a crash 6 minutes after the previous one stores 1 instead.
                int crashTotalTime = this.prefs.preferences.getInt("crashTotalTime", 0) + 1;
                if (crashTotalTime >= 3) {
                    // Tracking errors are swallowed so they cannot stop safe mode from being
                    // entered.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("brand", getInstance().getDeviceInfo());
                        TeaTracker.track("whitelist", object);
                    } catch (Throwable ignore) {
                    }
                    if (this.listener != null) {
                        this.listener.onEnterSafeMode();
                    }

                    this.enterSafeMode();
                }
                // The count keeps growing past 3, so each further crash inside the window enters
                // safe mode again.
                this.prefs.editor.putInt("crashTotalTime", crashTotalTime).apply();
            } else {
                this.prefs.editor.putInt("crashTotalTime", 1).apply();
            }
            this.prefs.editor.putLong("crashLastTime", currentTime).apply();
        }
    }

    public void setDeviceInfo(String deviceInfo) {
        if (this.contextRef != null && this.contextRef.get() != null) {
            if (this.prefs == null) {
                this.prefs = new PrefStore(this.contextRef.get(), "crash_config", 0);
            }

            this.prefs.editor.putString("deviceinfo", deviceInfo).apply();
        }

    }

    public void enterSafeMode() {
        if (contextRef.get() != null) {
            this.prefs = new PrefStore(contextRef.get(), "crash_config", 0);
            if (this.prefs != null) {
                // whitetime comes from System.currentTimeMillis, not from the server clock.
                this.prefs.editor.putBoolean("isSafeMode", true).apply();
                this.prefs.editor.putLong("whitetime", System.currentTimeMillis()).apply();
            }
        }
    }
}
