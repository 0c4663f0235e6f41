package app.core;

/**
 * Told when the splash's risk upload has its answer (the risk flag is stored by then): the launch
 * log records the flag.
 */
public class RiskUploadCallback implements RiskManager.Callback {
    public final BaseSplashPresenter presenter;

    public RiskUploadCallback(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        NetLogUtils.logError("BaseSplashPresenter", "risk user: " + RiskManager.getInstance(presenter.context).isRiskUser());
    }
}
