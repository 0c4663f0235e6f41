/*
 * Loads old favorites on a background thread. It reads the "oldFavorite" text through the helper,
 * Base64-decodes it into a JSON array of {id,name,num} objects, and builds a map from a summed
 * hash key to "id:name". On the UI side, a non-empty map goes to onLocalFavoritesLoaded. Otherwise
 * onLocalFavoritesEmpty fires, including after any read or parse error, which is logged.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFavoritesTask extends SafeAsyncTask2 {

    public final FavoriteSyncHelper.FavoriteCallback callback;

    public final Context context;

    public final FavoriteSyncHelper owner;

    public LoadFavoritesTask(FavoriteSyncHelper owner, Context context, FavoriteSyncHelper.FavoriteCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    /**
     * 数组
     * {id,name,num}
     */
    @Override
    public Object doInBackgroundSafely() {
        try {
            String json = FavoriteSyncHelper.readAssetText(owner, context, "oldFavorite");
            // Decoded bytes become a string in the platform default charset.
            json = new String(Base64.decode(json, Base64.NO_WRAP));
            Log.e("LoginFavoriteHelper", "json:" + json);
            if (!TextUtils.isEmpty(json)) {
                JSONArray ja = new JSONArray(json);
                if (ja.length() > 0) {
                    Map<String, String> localFavoriteIds = new HashMap<>();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        if (null != jo) {
                            String id = jo.getString("id");
                            String name = jo.getString("name");
                            int num = jo.getInt("num");
                            // The key adds the hash codes of the id, name and num strings, and int
                            // overflow wraps. Identical entries collapse into one key, and any two
                            // entries whose sums match overwrite each other.
                            int hashCode = ("" + id).hashCode() + ("" + name).hashCode() + ("" + num).hashCode();
                            String key = hashCode + "";
                            if (!TextUtils.isEmpty(key)) {
                                String value = id + ":" + name;
                                localFavoriteIds.put(key, value);
                            }
                        }
                    }
                    return localFavoriteIds;
                }
            }
        } catch (Exception e) {
            Log.e("LoginFavoriteHelper", "", e);
        }
        // Null is returned for empty text, an empty array, or any exception.
        return null;
    }

    @Override
    public void onPostExecuteSafely(Object result) {
        Map<String, String> localFavoriteIds = (Map<String, String>) result;
        boolean hasLocalFavo = localFavoriteIds != null && localFavoriteIds.size() > 0;
        if (hasLocalFavo) {
            if (callback != null) {
                callback.onLocalFavoritesLoaded(localFavoriteIds);
            }
        } else {
            if (callback != null) {
                callback.onLocalFavoritesEmpty();
            }
        }
        // The superclass receives the same map, or null.
        super.onPostExecuteSafely(localFavoriteIds);
    }

}
