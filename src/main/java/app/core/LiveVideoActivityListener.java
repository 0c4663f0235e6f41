/*
 * Implements BaseLiveController.ChannelHost by holding a LiveVideoActivity reference, and declares
 * no methods of its own.
 */
package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class LiveVideoActivityListener implements BaseLiveController.ChannelHost {
    public final LiveVideoActivity activity;

    public LiveVideoActivityListener(LiveVideoActivity activity) {
        this.activity = activity;
    }
}
