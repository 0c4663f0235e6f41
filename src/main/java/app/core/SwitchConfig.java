/*
 * The switch is on only when the stored "switch_config" equals "1"; without a store it is off.
 */
package app.core;

public class SwitchConfig {
    public static SwitchConfig instance = new SwitchConfig();
    public PrefStore prefs;



    public boolean isSwitchOn(){
        return "1".equals(null == prefs ? "" : prefs.preferences.getString("switch_config", ""));
    }
}
