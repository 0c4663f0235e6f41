/*
 * On dismissal, reloads channels and signals album listeners, but only when the shared
 * LoginDialogHelper instance holds a callback. The callback's manager reloads channels first. Then
 * two local broadcasts go out in order: an album-info refresh tagged with the type "album_play",
 * followed by a finish notice. The host's context is used only to reach LocalBroadcastManager.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;

public class AlbumDismissListener implements OnDismissListener {
    /**
     * Supplies the context for both local broadcasts.
     */
    public final BannerImageLoader host;

    public AlbumDismissListener(BannerImageLoader host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        LoginDialogHelper helper = LoginDialogHelper.instance;
        PlayerCallback callback = helper.callback;
        // Nothing happens unless LoginDialogHelper holds a callback, which must be a
        // ManagerListener or the cast throws.
        if (callback != null) {
          ((ManagerListener)callback).manager.reloadChannels();
            // 发送刷新专辑信息的广播
            Intent intent = new Intent("com.ralredor.base.actoin.REFRESH_ALBUM_INFO");

            // Receivers can read this extra to tell an album-play refresh apart from other
            // refreshes on the same action.
            intent.putExtra("type", "album_play");
            LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);

            // 刷新专辑播放完成
            Intent finishIntent = new Intent("com.ralredor.base.actoin.REFRESH_ALNUM_FINISH");

            // Sent after the refresh broadcast, so receivers see the refresh request before the
            // finish notice.
            LocalBroadcastManager.getInstance(host.context).sendBroadcast(finishIntent);
        }
    }

}
