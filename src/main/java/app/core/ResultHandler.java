/*
 * Handler bound to the given looper that forwards two message kinds to an AnrListener. A what of
 * 100 calls onAnrTrace(100, null), a what of 200 passes msg.obj as a String, and other messages
 * reach only the base Handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ResultHandler extends Handler {
    public final AnrListener listener;

    public ResultHandler(AnrListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                listener.onAnrTrace(100, null);
                break;
            case 200:
                // A 200 message must carry a String or null in obj, or the cast throws.
                final String info = (String) msg.obj;
                listener.onAnrTrace(200, info);
                break;
        }
        super.handleMessage(msg);
    }


}
