package app.core;

/**
 * The loaded live plugin: its entry class, whose static methods the facades call by name. Stays
 * without a class while the plugin file is missing or fails to load.
 */
public class PluginHolder {
    /** The plugin's entry class, the same one com.ralredor.liveplugin.PluginBridge loads. */
    public static final String className = "com.ralredor.plugin.LivePlugin_1";

    public Class<?> pluginClass;
}
