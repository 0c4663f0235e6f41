package app.core;

import com.ralredor.tvcore.epg.model.BaseJson;

/**
 * The end of the delete pass of the startup resend of pending favorite changes, as AddSyncCallback
 * is of the add pass: on errCode 0 it clears the cache and the pending FAVORITE_DEL entry. The
 * latch counts down either way.
 */
public class DelSyncCallback implements FetchCallback {
    public final FavoriteSyncHelper owner;

    public DelSyncCallback(FavoriteSyncHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        if (result != null && ((BaseJson) result).getErrCode() == 0) {
            this.owner.pendingDels.clear();
            this.owner.favoritePrefs.editor.remove("FAVORITE_DEL").apply();
        }
        this.owner.pendingLoads.countDown();
    }

    @Override
    public void onError() {
        this.owner.pendingLoads.countDown();
    }
}
