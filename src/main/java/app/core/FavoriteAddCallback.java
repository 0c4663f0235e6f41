/*
 * Handles the server reply to adding a favourite. A result whose error code is 0 is passed to
 * listener.onResult. A null result, a non-zero error code or a request error all go through
 * handleAddFailure. That method queues the favourite as a string in helper.pendingAdds, saves the
 * set under "FAVORITE_ADD" in helper.favoritePrefs, and then calls listener.onError.
 */
package app.core;

import com.ralredor.tvcore.epg.model.BaseJson;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;

import java.util.HashSet;

public class FavoriteAddCallback implements ResultCallback2 {

    public final FavoriteSyncHelper helper;
    public final FavoriteInfo favorite;
    public final FetchCallback listener;

    public FavoriteAddCallback(FavoriteSyncHelper helper, FavoriteInfo favoriteInfo, FetchCallback listener) {
        this.helper = helper;
        this.favorite = favoriteInfo;
        this.listener = listener;
    }

    public final void handleAddFailure() {
        Logger2.info("LoginFavoriteHelper", "add channel fail");
        // The set is created on the first failure; because it is a HashSet, two failures that
        // produce equal strings keep a single entry.
        if (helper.pendingAdds == null) {
            helper.pendingAdds = new HashSet<>();
        }
        helper.pendingAdds.add(UserDefinedUtils.favoriteToString(favorite));
        helper.favoritePrefs.put("FAVORITE_ADD", helper.pendingAdds);
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onError(Exception exception) {
        handleAddFailure();
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            handleAddFailure();
            return;
        }
        // The cast assumes every non-null result is a BaseJson; a result of another type throws
        // ClassCastException here.
        if (((BaseJson) result).getErrCode() != 0) {
            handleAddFailure();
            return;
        }
        Logger2.info("LoginFavoriteHelper", "add channel success");
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
