/*
 * Keeps two persisted sets of favorite channels, one for adds and one for deletes that failed to
 * reach the server, and resends them. The constructor loads both sets from the "NEW_FAVORITE"
 * preferences and starts a background task that parses each entry and passes it to
 * syncAddFavorites, then syncDelFavorites. That task counts loadLatch down for any pass with
 * nothing to send. Each sync method first removes its channels from the other cache and then posts
 * its request. On failure it puts its channels back into its own cache and persists that cache.
 * The caches are shared by the background task and the network callbacks.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.model.BaseJson;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginFavoriteHelper {

    /**
     * Entries are strings in the format written by UserDefinedUtils.favoriteToString; null when
     * the preferences hold no set.
     */
    public Set<String> addedCache;
    public Set<String> deletedCache;
    public final CountDownLatch loadLatch;
    public PrefStore prefs;

    public static interface FavoriteCallback {
    }

    public class BaseJsonParser implements ResponseParser {
        @Override
        public Object parse(Response response) {
            BaseJson o = null;
            try {
                o = JsonUtil.fromJson(response.body().string(), BaseJson.class);
            } catch (Exception e) {
            }
            return o;
        }
    }

    public LoginFavoriteHelper(Context context) {
        // One count for the add pass and one for the delete pass of the startup retry. This task
        // releases a count itself when that cache is null, empty or holds nothing readable.
        this.loadLatch = new CountDownLatch(2);
        PrefStore preferenceStore = new PrefStore(context, "NEW_FAVORITE", 0);
        this.prefs = preferenceStore;
        // The set from the preferences is copied so the helper can add and remove entries without
        // changing the set the preferences handed out.
        this.addedCache = copyOf(preferenceStore.preferences == null ? null : preferenceStore.preferences.getStringSet("FAVORITE_ADD", null));
        this.deletedCache = copyOf(this.prefs.preferences == null ? null : this.prefs.preferences.getStringSet("FAVORITE_DEL", null));
        Logger2.info("LoginFavoriteHelper", "add cache:" + this.addedCache);
        Logger2.info("LoginFavoriteHelper", "del cache:" + this.deletedCache);
        // Retry syncing the add/delete operations that failed earlier
        final SafeAsyncTask2 syncCacheTask = new SafeAsyncTask2() {
            @Override
            public Object doInBackgroundSafely() {
                FavoriteInfo favorite;
                if (LoginFavoriteHelper.this.addedCache == null || LoginFavoriteHelper.this.addedCache.isEmpty()) {
                    LoginFavoriteHelper.this.loadLatch.countDown();
                } else {
                    List<FavoriteInfo> addFavorites = new ArrayList<>();
                    for (String item : LoginFavoriteHelper.this.addedCache) {
                        // Empty or unparseable entries are skipped, but this loop does not remove
                        // them from the cache.
                        if (!TextUtils.isEmpty(item) && (favorite = Utils.parseFavoriteInfo(item)) != null) {
                            addFavorites.add(favorite);
                        }
                    }
                    // If nothing parsed, syncAddFavorites below returns at once for the empty list
                    // and never calls its callback, so this is the only release for the add pass.
                    if (addFavorites.isEmpty()) {
                        LoginFavoriteHelper.this.loadLatch.countDown();
                    }
                    LoginFavoriteHelper.this.syncAddFavorites(addFavorites, new FavoriteDelCallback(LoginFavoriteHelper.this, "FAVORITE_ADD"));
                }
                // The add pass has already run, and syncAddFavorites removes each channel it
                // resends from deletedCache. A channel stored in both caches is therefore only
                // re-added, not deleted.
                if (LoginFavoriteHelper.this.deletedCache == null || LoginFavoriteHelper.this.deletedCache.isEmpty()) {
                    LoginFavoriteHelper.this.loadLatch.countDown();
                    return null;
                }
                List<FavoriteInfo> delFavorites = new ArrayList<>();
                for (String item2 : LoginFavoriteHelper.this.deletedCache) {
                    if (!TextUtils.isEmpty(item2)) {
                        FavoriteInfo parseFavoriteInfo = Utils.parseFavoriteInfo(item2);
                        if (!(parseFavoriteInfo == null)) {
                            delFavorites.add(parseFavoriteInfo);
                        }
                    }
                }
                if (delFavorites.isEmpty()) {
                    LoginFavoriteHelper.this.loadLatch.countDown();
                }
                LoginFavoriteHelper.this.syncDelFavorites(delFavorites, new FavoriteDelCallback(LoginFavoriteHelper.this, "FAVORITE_DEL"));
                return null;
            }
        };
        // The retry runs in the background, so the constructor returns before it finishes.
        syncCacheTask.execute(new Void[0]);
    }

    private static Set<String> copyOf(Set<String> set) {
        return set == null ? null : new HashSet<String>(set);
    }

    public void syncAddFavorites(final List<FavoriteInfo> list, final FetchCallback callback) {
        // A null or empty list sends nothing and never calls the callback.
        if (list != null && !list.isEmpty()) {
            // A pending delete for a channel that is now being added is dropped and the updated
            // set is persisted before the request goes out.
            if (this.deletedCache != null && !this.deletedCache.isEmpty()) {
                for (FavoriteInfo next : list) {
                    if (!(next == null)) {
                        this.deletedCache.remove(UserDefinedUtils.favoriteToString(next));
                    }
                }
                this.prefs.put("FAVORITE_DEL", this.deletedCache);
            }
            // The whole list is sent as the JSON body of a POST.
            RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtil.toJson(list));
            ResultCallback2 cb = new ResultCallback2() {
                @Override
                public void onError(Exception error) {
                    onFailure();
                }

                @Override
                public void onSuccess(Object r) {
                    // A call counts as successful only when the body parsed and its error code is
                    // 0; a null result or any other code takes the failure path.
                    if (r == null) {
                        onFailure();
                    } else if (((BaseJson) r).getErrCode() != 0) {
                        onFailure();
                    } else {
                        Logger2.info("LoginFavoriteHelper", "add channels success");
                        if (callback != null) {
                            callback.onResult(r);
                        }
                    }
                }

                // Null items are skipped; the rest are persisted and the caller hears onError.
                public void onFailure() {
                    Logger2.info("LoginFavoriteHelper", "add channels fail");
                    if (LoginFavoriteHelper.this.addedCache == null) {
                        LoginFavoriteHelper.this.addedCache = new HashSet();
                    }
                    for (FavoriteInfo item : list) {
                        if (item == null) {
                            continue;
                        } else {
                            LoginFavoriteHelper.this.addedCache.add(UserDefinedUtils.favoriteToString(item));
                        }
                    }
                    LoginFavoriteHelper.this.prefs.put("FAVORITE_ADD", LoginFavoriteHelper.this.addedCache);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            };
            Request.Builder favoriteRequestBuilder = new Request.Builder();
            favoriteRequestBuilder.method("POST", body);
            favoriteRequestBuilder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_FAVORITE_SYNC));
            favoriteRequestBuilder.tag("favoriteSync");
            NetLogUtils.enqueue(favoriteRequestBuilder.build(), new BaseJsonParser(), cb);
        }
    }

    public void syncDelFavorites(final List<FavoriteInfo> list, final FetchCallback callback) {
        // An empty list sends nothing; unlike syncAddFavorites, this method reads the list without
        // a null check.
        if (!list.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (FavoriteInfo item : list) {
                if (item != null) {
                    // Ids are joined with a trailing comma: channels 5 and 9 give "5,9,".
                    ids.append(item.getChannelId() + ",");
                    if (!(this.addedCache == null || this.addedCache.isEmpty())) {
                        this.addedCache.remove(UserDefinedUtils.favoriteToString(item));
                    }
                }
            }
            // addedCache is written back whenever it exists, even when nothing was removed from
            // it.
            if (this.addedCache != null) {
                this.prefs.put("FAVORITE_ADD", this.addedCache);
            }
            // The ids travel in the query string, so the POST body is empty.
            RequestBody body = RequestBody.create(MediaTypes.JSON, "");
            String favoriteDelUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_FAVORITE_DEL);
            StringBuilder sb = new StringBuilder(favoriteDelUrl);
            sb.append("?channelIds=");
            // Encoding turns the commas into "%2C", so "5,9," becomes "5%2C9%2C".
            sb.append(URLEncoder.encode(ids.toString()));
            String str = sb.toString();
            ResultCallback2 cb = new ResultCallback2() {
                @Override
                public void onError(Exception error) {
                    onFailure();
                }

                @Override
                public void onSuccess(Object r) {
                    if (r == null) {
                        onFailure();
                    } else if (((BaseJson) r).getErrCode() != 0) {
                        onFailure();
                    } else {
                        Logger2.info("LoginFavoriteHelper", "del channels success");
                        if (callback != null) {
                            callback.onResult(r);
                        }
                    }
                }

                // Uses the same rule as the add failure path.
                public void onFailure() {
                    Logger2.info("LoginFavoriteHelper", "del channels fail");
                    if (LoginFavoriteHelper.this.deletedCache == null) {
                        LoginFavoriteHelper.this.deletedCache = new HashSet();
                    }
                    // Every non-null channel in the request goes back into deletedCache, so the
                    // next startup retry resends it.
                    for (FavoriteInfo item : list) {
                        if (item == null) {
                            continue;
                        } else {
                            LoginFavoriteHelper.this.deletedCache.add(UserDefinedUtils.favoriteToString(item));
                        }
                    }
                    LoginFavoriteHelper.this.prefs.put("FAVORITE_DEL", LoginFavoriteHelper.this.deletedCache);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            };
            Request.Builder favoriteRequestBuilder = new Request.Builder();
            favoriteRequestBuilder.method("POST", body);
            favoriteRequestBuilder.url(str);
            favoriteRequestBuilder.tag("favoriteDel");
            NetLogUtils.enqueue(favoriteRequestBuilder.build(), new BaseJsonParser(), cb);
        }
    }

    /**
     * Reads an asset file as text and joins its lines with no separators, so "a" and "b" on two
     * lines give "ab". It returns null if opening or reading fails, after logging the error.
     */
    public static String readAssetText(LoginFavoriteHelper loginFavoriteHelper, Context context, String str) {
        String content = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.getAssets().open(str);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line);
            }
            content = stringBuffer.toString();
        } catch (IOException e) {
            Logger2.error("LoginFavoriteHelper", "", e);
        } finally {
            // Both the stream and the reader are closed on success and on failure.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(reader);
        }
        return content;
    }
}
