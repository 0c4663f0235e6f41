package app.core;

import com.ralredor.tvcore.ugc.entity.ChannelCheckData;

/**
 * Hands the custom channel check's answer to the uploader; a failed request is only logged.
 */
public class ChannelCheckCallback implements ResultCallback2 {
    public final ChannelCheckUploader uploader;

    public ChannelCheckCallback(ChannelCheckUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(Object result) {
        uploader.onCheckData(result instanceof ChannelCheckData ? (ChannelCheckData) result : null);
    }

    @Override
    public void onError(Exception e) {
        Logger2.error("ChannelCheckUploader", "custom check failed", e);
    }
}
