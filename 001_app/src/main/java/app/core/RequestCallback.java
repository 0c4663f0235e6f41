package app.core;

import com.ralredor.tvcore.epg.model.BaseJson;

/**
 * On errCode 0, it clears the cache and the pending FAVORITE_ADD entry. The latch counts down on
 * success, error and failure, so any waiter is always released.
 */
public class RequestCallback implements AdListener {
    public final FavoriteSync.SyncHolder owner;

    public RequestCallback(FavoriteSync.SyncHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAD(Object ad) {
        if (ad != null && ((BaseJson) ad).getErrCode() == 0) {
            this.owner.outer.cache.clear();
            this.owner.outer.store.editor.remove("FAVORITE_ADD").apply();
        }
        this.owner.outer.latch.countDown();
    }

    @Override
    public void onFail() {
        this.owner.outer.latch.countDown();
    }
}
