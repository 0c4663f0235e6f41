package app.core;

/**
 * The splash screen's presenter: the boot ad, the update check and the data loads of
 * BaseSplashPresenter, started when the screen resumes with a network.
 */
public class SplashAdPresenter extends BaseSplashPresenter {

    public SplashAdPresenter(UpgradeHost host) {
        super(host);
    }

    @Override
    public void start() {
        startLaunch();
    }
}
