package app.core;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hands the player's info events (buffering start and end, first frame) on to the plugin.
 */
public class PlayInfoListener implements IMediaPlayer.OnInfoListener {

    /**
     * The controller is not used.
     */
    public PlayInfoListener(PlayerController controller) {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        PluginHolder holder = PluginInvoker2.pluginHolder;
        if (holder != null && holder.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, holder.pluginClass, "onInfo", new Object[]{what, extra});
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
        return false;
    }
}
