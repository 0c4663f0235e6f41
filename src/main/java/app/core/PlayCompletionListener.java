/*
 * Logs the player's completion and passes it on to the loaded plugin by calling its onCompletion
 * method through reflection; reflection errors are only written to logcat.
 */
package app.core;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The controller argument is ignored.
 */
public class PlayCompletionListener implements IMediaPlayer.OnCompletionListener {
    
    public PlayCompletionListener(PlayerController controller) {
    }
    
    @Override
    public void onCompletion(IMediaPlayer player) {
        Logger2.info("PlayController", "Media player onCompletion");
        PluginHolder holder = PluginInvoker2.pluginHolder;
        // A missing holder and a holder without a class are handled alike, and then nothing is
        // invoked.
        Class<?> lifecycleClass = ((holder != null) ? holder.pluginClass : null);
        if (lifecycleClass != null) {
            try {
                AppUtils.invokeMethod(null, lifecycleClass, "onCompletion", new Object[0]);
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
    }
}
