/*
 * Setting callback that only holds a reference to its owning settings fragment.
 */
package app.core;

public class WrapperHolder implements SettingCallback {
    public final SettingCenterFragment owner;

    public WrapperHolder(SettingCenterFragment settingCenterFragment) {
        this.owner = settingCenterFragment;
    }
}
