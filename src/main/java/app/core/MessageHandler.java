/*
 * Handler that passes each message on its looper to a listener held only weakly, so the handler
 * does not keep the listener alive. Once the listener is collected, messages are dropped.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    public WeakReference<MessageListener> listenerRef;

    public MessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
