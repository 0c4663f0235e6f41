package app.core;

/**
 * 持有 ContentHost 的窗口适配监听。
 */
public class WrappedCallback implements FitWindowsLayout.OnFitSystemWindowsListener {
    public final ContentHost owner;

    /**
     * Keeps the ContentHost it was created for.
     */
    public WrappedCallback(ContentHost contentHost) {
        this.owner = contentHost;
    }
}
