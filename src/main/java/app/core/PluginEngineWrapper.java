/*
 * Keeps a CornerAdManager and serves as a FloatAdView2 callback.
 */
package app.core;

public class PluginEngineWrapper implements FloatAdView2.FloatAdViewCallback {

    public final CornerAdManager engine;

    public PluginEngineWrapper(CornerAdManager engine) {
        this.engine = engine;
    }
}
