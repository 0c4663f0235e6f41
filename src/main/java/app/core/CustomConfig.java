package app.core;

import android.content.Context;

public class CustomConfig {
    public static CustomConfig instance;
    public final PrefStore prefs;

    public CustomConfig(Context ctx) {
        this.prefs = new PrefStore(ctx.getApplicationContext(), "CUSTOM_CONFIG", 0);
        this.prefs.editor.remove("set_input_null").apply();
    }

    public static CustomConfig getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CustomConfig.class) {
                if (instance == null) {
                    instance = new CustomConfig(ctx);
                }
            }
        }
        return instance;
    }

    public final int getChannelType() {
        return this.prefs.preferences.getInt("custom_channel_type", 0);
    }

    public String getShareCode() {
        return this.prefs.preferences.getString("my_share_code", "");
    }

    public void setShareCode(String code) {
        this.prefs.editor.putString("my_share_code", code).apply();
    }

    public boolean isChannelFlagSet() {
        return (getChannelType() & 4) == 4;
    }

    public boolean isImportEnabled() {
        return this.prefs.preferences.getBoolean("import_custom_channel", true);
    }

    /** Auto update of the share code's channels (the check box after a share code's download). */
    public void setImportEnabled(boolean enabled) {
        this.prefs.editor.putBoolean("import_custom_channel", enabled).apply();
    }

    /**
     * The custom channels hold streams of the user's own import (type 1) or of a share code (2).
     */
    public boolean isImport() {
        return (getChannelType() & 3) != 0;
    }

    /**
     * The custom channels hold streams the server injected (type 4).
     */
    public boolean isInject() {
        return isChannelFlagSet();
    }

    /** The stored share code (set_share_code) that a newly created share code reuses. */
    public String getCachedShareCode() {
        return this.prefs.preferences.getString("set_share_code", "");
    }

    public void setShareDownloadCode(String code) {
        this.prefs.editor.putString("set_share_code", code).apply();
    }
}
