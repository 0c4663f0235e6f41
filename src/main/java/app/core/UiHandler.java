/*
 * Handler bound to a given looper that passes each message to a listener it holds only weakly, so
 * it never keeps the listener alive. Messages are dropped once the listener has been collected,
 * and a null message is dropped too.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class UiHandler extends Handler {
    /**
     * Messages are handled on the supplied looper's thread; for example, Looper.getMainLooper()
     * delivers them on the UI thread.
     */
    public UiHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message message) {
        MessageListener listener = listenerRef.get();
        if (listener != null && message != null) {
            listener.onMessage(message);
        }
    }

    public WeakReference<MessageListener> listenerRef;
    public interface MessageListener {
        void onMessage(Message message);
    }
}
