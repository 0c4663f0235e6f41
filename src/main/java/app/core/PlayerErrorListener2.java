/*
 * IjkPlayer error listener that first lets the holder's video view handle the error. It then
 * reports the error as handled only if the holder's own errorListener exists and returns true.
 */
package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerErrorListener2 implements IMediaPlayer.OnErrorListener
{

    public final PlayerHolder owner ;

    public PlayerErrorListener2(PlayerHolder video)
    {
        owner = video;
    }



    @Override
    public boolean onError(IMediaPlayer player, int what, int extra)
    {
        owner.videoView.handleError();
        return owner.errorListener != null && owner.errorListener.onError(player, what, extra);
    }
}
