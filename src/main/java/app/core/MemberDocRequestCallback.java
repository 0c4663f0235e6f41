package app.core;

import com.ralredor.tvcore.entity.MemberDocConfigEntity;

/**
 * Keeps the member center's document and shows its pictures; without one the built-in pictures
 * show.
 */
public class MemberDocRequestCallback implements ResultCallback2 {
    public final MemberDocCache cache;
    public final MemberDocLoader.MemberDocCallback callback;

    public MemberDocRequestCallback(MemberDocCache cache, MemberDocLoader.MemberDocCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof MemberDocConfigEntity) {
            cache.config = (MemberDocConfigEntity) obj;
            callback.bindBackgrounds(cache.config);
        } else {
            callback.bindDefaultBackgrounds();
        }
    }

    @Override
    public void onError(Exception e) {
        Logger2.error("MemberCenterView", "", e);
        callback.bindDefaultBackgrounds();
    }
}
