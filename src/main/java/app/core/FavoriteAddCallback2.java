/*
 * Handles the outcome of an add-favorite request. A null result, a non-zero error code or an
 * exception each lead to saveFavoriteLocally, which adds the formatted entry to the helper's
 * addedCache set, saves the whole set under "FAVORITE_ADD" and calls the listener's onError. Only
 * an error code of 0 passes the result on to listener.onResult.
 */
package app.core;

import com.ralredor.tvcore.epg.model.BaseJson;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;

import java.util.HashSet;

public class FavoriteAddCallback2 implements ResultCallback2 {

    public final LoginFavoriteHelper helper;
    public final FavoriteInfo info;
    public final ResultCallback4 listener;

    public FavoriteAddCallback2(LoginFavoriteHelper loginFavoriteHelper, FavoriteInfo favoriteInfo, ResultCallback4 resultCallback4) {
        this.helper = loginFavoriteHelper;
        this.info = favoriteInfo;
        this.listener = resultCallback4;
    }

    public final void saveFavoriteLocally() {
        ElinkLogger.info("LoginFavoriteHelper", "add channel fail");
        // The set is created on first use. Because it is a set, adding an entry whose formatted
        // string is already present changes nothing, though the set is still saved again.
        if (this.helper.addedCache == null) {
            this.helper.addedCache = new HashSet<>();
        }
        this.helper.addedCache.add(Utils.formatFavoriteInfo(this.info));
        this.helper.prefs.put("FAVORITE_ADD", this.helper.addedCache);
        ResultCallback4 resultCallback4 = this.listener;
        if (resultCallback4 != null) {
            resultCallback4.onError();
        }
    }

    @Override
    public void onError(Exception exc) {
        saveFavoriteLocally();
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj == null) {
            saveFavoriteLocally();
        } else if (((BaseJson) obj).getErrCode() != 0) {
            saveFavoriteLocally();
        } else {
            ElinkLogger.info("LoginFavoriteHelper", "add channel success");
            ResultCallback4 resultCallback4 = this.listener;
            if (resultCallback4 == null) {
                return;
            }
            resultCallback4.onResult(obj);
        }
    }
}
