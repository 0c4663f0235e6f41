package app.core;

/**
 * The activity that hosts the settings screen and opens its quick settings.
 */
public interface SettingHost {

    void showQuickSetting();
}
