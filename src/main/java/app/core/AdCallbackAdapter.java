/*
 * Adapts a CallbackRegistry.Callback onto an optional DismissCallback. On success or failure it
 * first clears the held AdDownloadHelper through the static reset and then forwards the same
 * outcome, so the reset happens even when no DismissCallback was given.
 */
package app.core;

public class AdCallbackAdapter implements CallbackRegistry.Callback {
    public final DismissCallback callback;
    public final AdDownloadHelper holder;

    public AdCallbackAdapter(AdDownloadHelper adDownloadHelper, DismissCallback dismissCallback) {
        this.holder = adDownloadHelper;
        this.callback = dismissCallback;
    }

    @Override
    public void onSuccess() {
        AdDownloadHelper.reset(this.holder);
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public void onFailure(String message) {
        AdDownloadHelper.reset(this.holder);
        if (this.callback != null) {
            this.callback.onFailure(message);
        }
    }
}
