/*
 * Fetches channel-check data with an asynchronous GET to the custom-check endpoint and, when a
 * result comes back, hands it to the shared custom-channel manager, which syncs it.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.ugc.entity.ChannelCheckData;

import okhttp3.Request;

public class ChannelCheckUploader {
    public Context context;

    public ChannelCheckUploader(Context context) {
        this.context = context;
    }

    public void requestCheck() {
        ApiUrls config = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.url(config.resolveUrl(ApiEndpoint.API_CUSTOM_CHECK));
        builder.tag(ApiEndpoint.API_CUSTOM_CHECK.action);
        builder.get();
        // The callback is given this instance so a parsed result can reach onCheckData.
        NetLogUtils.enqueueRequest(builder.build(), ChannelCheckData.class, new ChannelCheckCallback(this));
    }

    /**
     * Synchronized so two results cannot interleave between storing checkData and running sync; a
     * null result is ignored and the earlier data stays.
     */
    public synchronized void onCheckData(ChannelCheckData channelCheckData) {
        if (channelCheckData == null) {
            return;
        }
        CustomChannelManager syncer = CustomChannelManager.getInstance(this.context);
        syncer.checkData = channelCheckData;
        syncer.sync();
    }
}
