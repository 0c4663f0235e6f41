/*
 * Turns a favorites fetch response into the set of favorite keys and hands it to the task's
 * listener. Entries from the gate's locally added cache are merged in, and server entries listed
 * in the deleted cache are dropped. Every outcome ends with one listener call when a listener is
 * set: onComplete(favorites) on success, and the no-argument onComplete() on network failure, an
 * error code, or any thrown error.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.text.TextUtils;

import com.ralredor.tvcore.login.favorite.entity.FavoriteAddInfo;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.login.favorite.entity.ResponseGetInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;
import okhttp3.Request;

import okhttp3.Call;

public class FavoriteFetchCallback extends NetLogUtils.SafeCallback {

    public final FavoriteGetTask helper;

    public FavoriteFetchCallback(FavoriteGetTask helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(Call request, IOException e) {
        if (helper.listener != null) {
            helper.listener.onComplete();
        }
    }

    @Override
    public void onResponseSafely(Call request, Response response) throws IOException {
        try {
            // An error code of 0 is the only case treated as success; a null parse result falls to
            // the no-argument completion.
            ResponseGetInfo result = JsonUtil.fromJson(response.body().string(), ResponseGetInfo.class);
            if (result != null && result.getErrCode() == 0) {
                Set<String> favorites = new HashSet<>();
                // Local additions go in first, so an item added locally still appears even before
                // the server returns it.
                if (helper.gate.addedCache != null && !helper.gate.addedCache.isEmpty()) {
                    favorites.addAll(helper.gate.addedCache);
                }
                List<FavoriteAddInfo> list = result.getData();
                if (list != null && !list.isEmpty()) {
                    for (FavoriteInfo info : list) {
                        String info2 = UserDefinedUtils.favoriteToString(info);
                        // An entry whose key is empty, or whose key is in deletedCache, is
                        // skipped. For example, a server item with key "a" is left out while "a"
                        // sits in the deleted cache.
                        if (!TextUtils.isEmpty(info2) &&
                                (helper.gate.deletedCache == null || !helper.gate.deletedCache.contains(info2))) {
                            favorites.add(info2);
                        }
                    }
                }
                if (helper.listener != null) {
                    helper.listener.onComplete(favorites);
                }
            } else {
                if (helper.listener != null) {
                    helper.listener.onComplete();
                }
            }
        } catch (Throwable e) {
            Logger2.error("LoginFavoriteHelper", "", e);
            if (helper.listener != null) {
                helper.listener.onComplete();
            }
        }
    }

}
