/*
 * Holds a context, a code string, file info, a fetch listener and a list of channel items,
 * together with a Handler bound to the main looper that the constructor creates.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;

import java.util.List;

public class ShareCodeManager {
    public ShareCodeFileInfo fileInfo;
    public Context context;
    public String code;
    public ChannelFetchListener listener;
    public MainHandler handler;
    /**
     * items starts as null, not as an empty list.
     */
    public List<ChannelItem2> items = null;

    public class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }

    public ShareCodeManager(Context context) {
        this.context = context;
        this.handler = new MainHandler();
    }
}
