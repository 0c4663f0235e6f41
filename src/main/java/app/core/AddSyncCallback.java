package app.core;

import com.ralredor.tvcore.epg.model.BaseJson;

/**
 * On errCode 0, it clears the cache and the pending FAVORITE_ADD entry. The latch counts down on
 * success, error and failure, so any waiter is always released.
 */
public class AddSyncCallback implements FetchCallback {
    public final FavoriteSyncHelper owner;

    public AddSyncCallback(FavoriteSyncHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object ad) {
        if (ad != null && ((BaseJson) ad).getErrCode() == 0) {
            this.owner.pendingAdds.clear();
            this.owner.favoritePrefs.editor.remove("FAVORITE_ADD").apply();
        }
        this.owner.pendingLoads.countDown();
    }

    @Override
    public void onError() {
        this.owner.pendingLoads.countDown();
    }
}
