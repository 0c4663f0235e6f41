/*
 * When the player reports it is prepared, drops any queued handler messages with what 4 from the
 * fragment and then calls onChannelDone(0), so such a message is not delivered after preparation.
 */
package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    public final CleanChannelFragment service;

    public PlayerPreparedListener(CleanChannelFragment service) {
        super();
        this.service = service;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        service.handler.removeMessages(4);
        service.onChannelDone(0);
    }
}
