package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends a pay order's wait: message 1 stops its poll and reports the timeout.
 */
public class TimeoutHandler extends Handler {
    public final PaymentManager manager;

    public TimeoutHandler(PaymentManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (manager.poller != null) {
                manager.poller.cancel();
            }
            if (manager.listener != null) {
                manager.listener.onTimeout();
            }
        }
    }
}
