/*
 * When dismissed, asks for a channel to play through an in-app local broadcast, so only receivers
 * registered with LocalBroadcastManager for this action hear it, and resets the shared
 * channel-list request flag.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;

public class PlayChannelDismissListener implements OnDismissListener {
    /**
     * Supplies the context for the broadcast manager, so it must hold a context before onDismiss
     * runs.
     */
    public final HostImpl owner;

    public PlayChannelDismissListener(HostImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Sends a local play-channel broadcast with parameter 2, then clears the channel-list
        // request flag.
        Intent intent = new Intent("com.ralredor.base.action.PLAY_CHANNEL");
        intent.putExtra("com.ralredor.base.param.PLAY_CHANNEL", 2);
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
        // The flag is cleared only after the broadcast is handed off.
        LiveChannelManager.instance.requestChannelList = false;

    }
}
