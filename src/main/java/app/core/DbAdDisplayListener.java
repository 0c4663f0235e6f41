package app.core;

import com.dalsaria.euthenia.ui.IAdContainer;

/**
 * Hands the display events of a Dalsaria exit ad on to the exit ad's callback, and tells the SDK
 * controller while the ad is on screen.
 */
public class DbAdDisplayListener implements IAdContainer.OnAdDisplayListener {
    public final DbController controller;
    public final AdCallback callback;

    public DbAdDisplayListener(DbController controller, AdCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onDisplaying() {
        controller.setShowing(true);
        callback.onDisplaying();
    }

    @Override
    public void onFailed(String reason) {
        controller.setShowing(false);
        callback.onError(reason);
    }

    @Override
    public void onSkipped() {
        callback.onAdSkip();
    }

    @Override
    public void onTerminated() {
        controller.setShowing(false);
        callback.onAdTerminate();
    }

    @Override
    public void onTriggered() {
        callback.onAdTrigger();
    }

    @Override
    public void onClick() {
        callback.onClick();
    }

    @Override
    public void onFetch() {
        callback.onFetch();
    }

    @Override
    public void onFinished() {
        controller.setShowing(false);
        callback.onFinish();
    }

    @Override
    public void onClosed() {
        controller.setShowing(false);
        callback.onClosed();
    }
}
