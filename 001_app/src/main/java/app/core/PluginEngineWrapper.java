package app.core;

/**
 * Holds the AdRequest for a FloatAdView callback; the final field is set once.
 */
public class PluginEngineWrapper implements FloatAdView.FloatAdViewCallback {

    public final AdRequest engine;

    public PluginEngineWrapper(AdRequest engine) {
        this.engine = engine;
    }
}
