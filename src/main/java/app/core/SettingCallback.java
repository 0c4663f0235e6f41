package app.core;

/**
 * What a settings screen hands to a dialog it opens (the account cancel dialog holds one).
 */
public interface SettingCallback {
}
