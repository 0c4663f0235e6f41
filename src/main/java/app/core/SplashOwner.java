package app.core;

/**
 * The splash switcher's slot for the ByteDance splash ad: SplashAdHandler puts the ad's view into
 * its host's container.
 */
public class SplashOwner {
    public final BaseSplashAdSwitcher host;

    public SplashOwner(BaseSplashAdSwitcher host) {
        this.host = host;
    }
}
