package app.core;

/**
 * The loaded mini plugin, which plays the small video window: its entry class, loaded by the live
 * plugin's class loader. Stays without a class when that fails.
 */
public class MiniPluginInvoker {
    public static final String className = "com.ralredor.plugin.MiniPlugin_1";
    public static MiniPluginInvoker instance;

    public Class<?> pluginClass;
}
