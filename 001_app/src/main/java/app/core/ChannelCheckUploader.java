package app.core;

import android.content.Context;

import com.ralredor.tvcore.ugc.entity.ChannelCheckData;

public class ChannelCheckUploader {
    public Context context;

    public ChannelCheckUploader(Context context) {
        this.context = context;
    }

    /**
     * Sends a GET for the check data. The reply is delivered through ChannelCheckCallback rather
     * than returned here.
     */
    public void requestCheck() {
        ApiUrls config = ApiUrls.instance;
        HttpRequest2.Builder builder = new HttpRequest2.Builder();
        builder.url(config.getUrl(ApiEndpoint.API_CUSTOM_CHECK));
        builder.path = ApiEndpoint.API_CUSTOM_CHECK.path;
        builder.get();
        NetLogUtils.execute(builder.build(), ChannelCheckData.class, new ChannelCheckCallback(this));
    }

    /**
     * Synchronized, so calls on one uploader are handled one at a time. A null reply leaves the
     * syncer's existing data in place.
     */
    public synchronized void onCheckData(ChannelCheckData channelCheckData) {
        if (channelCheckData == null) {
            return;
        }
        ChannelSyncer syncer = ChannelSyncer.getInstance(this.context);
        syncer.checkData = channelCheckData;
        syncer.sync();
    }
}
