/*
 * Abstract font result callback that delivers results on the given Handler, or on a main-Looper
 * handler when the handler passed in is null.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class FontRequestCallback {

    public abstract void onFontRetrieved(Typeface typeface);

    public final void callbackFontSuccess(final Typeface typeface,
                             Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // onFontRetrieved runs later on the handler's thread, after this method has already
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFontRetrieved(typeface);
            }
        });
    }

    /**
     * The reason code is never read; a runnable is still posted on the chosen handler.
     */
    public final void callbackFontFailure(final int reason,
                              Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Failures are not reported to the callback
            }
        });
    }
}
