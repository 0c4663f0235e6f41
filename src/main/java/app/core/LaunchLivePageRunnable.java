package app.core;

/**
 * Posted by SplashLaunchThread once the launch latch has opened: hands the splash over to the live
 * page. The presenter's tag carries the channel that a boot ad chose, passed on as ad_channel_id.
 */
public class LaunchLivePageRunnable implements Runnable {

    public final BaseSplashPresenter presenter;

    public LaunchLivePageRunnable(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.host.showMessage(presenter.tag);
    }
}
