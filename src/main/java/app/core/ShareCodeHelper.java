/*
 * Holds share-code state (code, file info, channel items, progress callback) and a Handler bound
 * to the main looper. The constructor sets only the context and the handler.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;

import java.util.List;

public class ShareCodeHelper {
    public Context context;
    public ProgressPoster callback;
    public MainThreadHandler handler;
    public String shareCode;
    public ShareCodeFileInfo fileInfo;
    public List<ChannelItem2> items = null;

    public ShareCodeHelper(Context context) {
        this.context = context;
        handler = new MainThreadHandler();
    }

    /**
     * As an inner class it keeps a reference to its helper, and the messages it handles run on the
     * UI thread.
     */
    public class MainThreadHandler extends Handler {

        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

    }

}
