/*
 * Error callback for the ijk player. It logs the what and extra codes, then, if a plugin holder
 * with a non-null class exists, calls that class's onError(what, extra) by reflection; it returns
 * false in every case.
 */
package app.core;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaErrorListener implements IMediaPlayer.OnErrorListener {

    /**
     * The controller argument is not stored.
     */
    public MediaErrorListener(PlayerController playerController) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Logger2.log("PlayController", "Media player onError(" + what + ", " + extra + ")");
        // 通过反射把错误转发给插件
        PluginHolder plugin = PluginInvoker2.pluginHolder;
        if (plugin != null) {
            Class pluginClass = plugin.pluginClass;
            if (pluginClass != null) {
                try {
                    ((Boolean) AppUtils.invokeMethod(null, pluginClass, "onError", new Object[]{what, extra})).booleanValue();
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
        return false;
    }
}
