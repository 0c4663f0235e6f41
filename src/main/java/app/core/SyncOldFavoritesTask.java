package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Moves the favorites of the old format (FAVORITE_SET_KEY of the "FAVORITE" prefs) into the new key
 * set once, sends them to the server when logged in, and marks SYNC_OLD_DATA_KEY.
 */
public class SyncOldFavoritesTask extends AsyncTask<Void, Void, Void> {
    public final LoginFavoriteHelper helper;
    public final Context context;
    public final LoginFavoriteHelper.FavoriteCallback callback;

    public SyncOldFavoritesTask(LoginFavoriteHelper helper, Context context, LoginFavoriteHelper.FavoriteCallback callback) {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SharedPreferences prefs = context.getSharedPreferences("FAVORITE", Context.MODE_PRIVATE);
        Set<String> oldKeys = prefs.getStringSet("FAVORITE_SET_KEY", null);
        Set<String> newKeys = new HashSet<>(prefs.getStringSet("FAVORITE_SET_KEY_NEW", new HashSet<String>()));
        List<FavoriteInfo> favorites = new ArrayList<>();
        if (oldKeys != null) {
            for (String key : oldKeys) {
                FavoriteInfo info = Utils.parseFavoriteInfo(key);
                if (info != null) {
                    favorites.add(info);
                    newKeys.add(key);
                }
            }
        }
        prefs.edit().putStringSet("FAVORITE_SET_KEY_NEW", newKeys).putBoolean("SYNC_OLD_DATA_KEY", true).apply();
        if (!favorites.isEmpty() && LoginManager.getInstance().isLoggedIn()) {
            helper.syncAddFavorites(favorites, null);
        }
        return null;
    }
}
