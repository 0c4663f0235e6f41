/*
 * When the player is prepared, calls the static onPrepared method of the current plugin class by
 * reflection, provided a plugin holder and class exist. The controller argument is not stored. Any
 * Throwable from the call is logged and not rethrown.
 */
package app.core;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PluginPreparedListener implements IMediaPlayer.OnPreparedListener {
    public PluginPreparedListener(PlayerController controller) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        PluginHolder holder = PluginInvoker2.pluginHolder;
        if (holder == null) {
            return;
        }
        Class clazz = holder.pluginClass;
        if (clazz != null) {
            try {
                AppUtils.invokeMethod(null, clazz, "onPrepared", new Object[0]);
            } catch (Throwable ex) {
                Log.e("PluginInvoker", "", ex);
            }
        }
    }
}
