package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches buffering: when the stream has been buffering for a while, the callback runs (the
 * screen then offers another stream).
 */
public class ChannelCallbackHelper {
    public static final long BUFFER_TIMEOUT = 5000L;
    private final Runnable callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean buffering;

    public ChannelCallbackHelper(Runnable callback) {
        this.callback = callback;
    }

    public void onBuffering() {
        buffering = true;
        handler.removeCallbacks(callback);
        handler.postDelayed(callback, BUFFER_TIMEOUT);
    }

    public void onBufferingEnd() {
        buffering = false;
        handler.removeCallbacks(callback);
    }

    public void reset() {
        onBufferingEnd();
    }
}
