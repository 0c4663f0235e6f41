/*
 * Forwards each OnAdListener event to the matching AdCallback method. Every method checks the
 * callback for null first, so a null AdCallback silently drops all events.
 */
package app.core;

import com.ralrebex.sdk.ad.api.OnAdListener;

public class AdListenerAdapter implements OnAdListener {
    public final AdCallback listener;

    public AdListenerAdapter(AdSlot slot, AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onAdFail(Throwable error) {
        if (listener != null) {
            // A null Throwable is replaced by a fixed fallback text; otherwise getMessage is
            // passed on as is, and that message can itself be null.
            String errorStr = error == null ? "不知道的错误" : error.getMessage();
            listener.onError(errorStr);
        }
    }

    @Override
    public void onAdTrigger() {
        if (listener != null) {
            listener.onAdTrigger();
        }
    }

    @Override
    public void onAdDisplay() {
        if (listener != null) {
            listener.onDisplaying();
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onAdSkip() {
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    @Override
    public void onAdTerminate() {
        if (listener != null) {
            listener.onAdTerminate();
        }
    }

}
