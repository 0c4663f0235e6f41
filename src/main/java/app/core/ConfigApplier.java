/*
 * Stores the provider as the app config, then applies its base and extra settings and installs a
 * hook when hook is 1; exceptions are printed and swallowed.
 */
package app.core;

public class ConfigApplier {

    public ConfigApplier applyConfig(JsonProvider jsonProvider) {
        AppContext.config = jsonProvider;
        try {
            AppContext.applyBaseConfig(jsonProvider.toJson());
            AppContext.applyExtraConfig(jsonProvider.toJson());
            if (jsonProvider.toJson().optInt("hook", 0) == 1) {
                StringUtils.installHook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
