/*
 * Publishes configs to AdExpConfig, applies its JSON settings, and installs the StringUtils2 hook
 * when the "hook" key is 1, with a missing key counting as 0. Exceptions are printed, not thrown,
 * and this is returned for chaining.
 */
package app.core;

public class HookConfigLoader {

    public HookConfigLoader applyConfig(JsonConvertible configs) {
        AdExpConfig.configSource = configs;
        try {
            AdExpConfig.applySettings(configs.toJson());
            AdExpConfig.applyExtraSettings(configs.toJson());
            if (configs.toJson().optInt("hook", 0) == 1) {
                StringUtils2.installHook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
