/*
 * Holds a LiveVideoActivity reference so it can act as an AdManager.ChannelCallback.
 */
package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class ActivityRef implements AdManager.ChannelCallback {
    public final LiveVideoActivity activity;

    public ActivityRef(LiveVideoActivity activity) {
        this.activity = activity;
    }
}
