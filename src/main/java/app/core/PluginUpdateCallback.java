package app.core;

/**
 * Handed to the plugin facades' initPlugins: once the modules are upgraded, the plugin is started
 * with the splash screen's context, and SplashInitListener carries on the splash's start.
 */
public final class PluginUpdateCallback implements PluginBridge.PluginListener, PluginInvoker2.Cancellable {
    public final BaseSplashPresenter splash;

    public PluginUpdateCallback(BaseSplashPresenter splash) {
        this.splash = splash;
    }
}
