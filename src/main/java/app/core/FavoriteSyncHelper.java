/*
 * Keeps favorite-channel changes in step with the server and queues the ones that fail. Pending
 * additions and deletions are stored as string sets under FAVORITE_ADD and FAVORITE_DEL in the
 * NEW_FAVORITE preferences, each entry a FavoriteInfo in UserDefinedUtils string form. The
 * constructor loads both sets and replays them in the background. addFavorites and deleteFavorites
 * first drop matching entries from the opposite queue, then post their request. On any failure
 * they add the favorites to their own queue and persist it. BaseJsonParser turns each response
 * into a BaseJson, and success needs a non-null one with error code 0.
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

public class FavoriteSyncHelper {
    public PrefStore favoritePrefs;
    public Set<String> pendingAdds;
    public Set<String> pendingDels;
    /**
     * Starts at 2, one count per queue. The background task counts it down once for each queue it
     * finds empty, and the sync callbacks are handed this helper for the queues it sends.
     */
    public final CountDownLatch pendingLoads = new CountDownLatch(2);

    public FavoriteSyncHelper(Context cx) {
        favoritePrefs = new PrefStore(cx, "NEW_FAVORITE", 0);
        pendingAdds = favoritePrefs.preferences == null ? null : favoritePrefs.preferences.getStringSet("FAVORITE_ADD", null);
        pendingDels = favoritePrefs.preferences == null ? null : favoritePrefs.preferences.getStringSet("FAVORITE_DEL", null);
        // Copies: a set that prefs hands out must not be changed, or a later put may see no change.
        pendingAdds = pendingAdds == null ? null : new HashSet<>(pendingAdds);
        pendingDels = pendingDels == null ? null : new HashSet<>(pendingDels);
        Logger2.info("LoginFavoriteHelper", StringUtils.startBuilder("add cache:").append(pendingAdds).toString());
        Logger2.info("LoginFavoriteHelper", "del cache:" + pendingDels);
        // Replays run off the main thread. Entries that are empty or fail to parse are skipped, so
        // a queue holding only such entries yields an empty list, which addFavorites or
        // deleteFavorites drop without a request.
        new SafeAsyncTask2() {
            @Override
            public Object doInBackgroundSafely() {
                if (pendingAdds != null && !pendingAdds.isEmpty()) {
                    ArrayList<FavoriteInfo> favorites = new ArrayList<>();
                    for (String value : pendingAdds) {
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }

                        FavoriteInfo info = UserDefinedUtils.parseFavoriteInfo(value);
                        if (info != null) {
                            favorites.add(info);
                        }
                    }

                    addFavorites(favorites, new AddSyncCallback(FavoriteSyncHelper.this));
                } else {
                    pendingLoads.countDown();
                }

                if (pendingDels != null && !pendingDels.isEmpty()) {
                    ArrayList<FavoriteInfo> favorites = new ArrayList<>();
                    for (String value : pendingDels) {
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }

                        FavoriteInfo info = UserDefinedUtils.parseFavoriteInfo(value);
                        if (info != null) {
                            favorites.add(info);
                        }
                    }

                    deleteFavorites(favorites, new DelSyncCallback(FavoriteSyncHelper.this));
                } else {
                    pendingLoads.countDown();
                }

                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * A null or empty list returns at once, with no request and no callback.
     */
    public void addFavorites(final List<FavoriteInfo> favorites, final FetchCallback callback) {
        if (favorites == null || favorites.isEmpty()) {
            return;
        }

        // An add cancels a queued delete of the same favorite, matched by its string form. The
        // trimmed delete queue is saved before the request, so it stays trimmed even if the add
        // fails.
        if (pendingDels != null && !pendingDels.isEmpty()) {
            for (FavoriteInfo favorite : favorites) {
                if (favorite == null) {
                    continue;
                }
                pendingDels.remove(UserDefinedUtils.favoriteToString(favorite));
            }
            favoritePrefs.put("FAVORITE_DEL", pendingDels);
        }

        // The whole list is sent as one JSON body, and the request is tagged with the endpoint's
        // action.
        Request.Builder builder = StringUtils.createRequest("POST", RequestBody.create(MediaTypes.JSON, JsonUtil.toJson(favorites)));
        builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_FAVORITE_SYNC));
        builder.tag(ApiEndpoint.API_FAVORITE_SYNC.action);
        Request request = builder.build();
        NetLogUtils.enqueue(request, new BaseJsonParser(), new ResultCallback2() {
            // Re-queues every non-null favorite of this call, creating the add queue if none was
            // loaded, then saves it and reports the error. A null response, a non-zero error code
            // and a network error all end here.
            public final void onAddFailed() {
                Logger2.info("LoginFavoriteHelper", "add channels fail");
                if (pendingAdds == null) {
                    pendingAdds = new HashSet<>();
                }
                for (FavoriteInfo favorite : favorites) {
                    if (favorite == null) {
                        continue;
                    }
                    pendingAdds.add(UserDefinedUtils.favoriteToString(favorite));
                }
                favoritePrefs.put("FAVORITE_ADD", pendingAdds);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    onAddFailed();
                    return;
                }

                if (((BaseJson) result).getErrCode() != 0) {
                    onAddFailed();
                    return;
                }

                Logger2.info("LoginFavoriteHelper", "add channels success");
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(Exception exception) {
                onAddFailed();
            }
        });
    }

    /**
     * Same flow as addFavorites, but the ids go in the query string. Channel ids 12 and 34 give
     * 12,34, with a trailing comma, which is encoded as 12%2C34%2C after ?channelIds=. The body is
     * an empty JSON body.
     */
    public void deleteFavorites(final List<FavoriteInfo> favorites, final FetchCallback callback) {
        if (favorites == null || favorites.isEmpty()) {
            return;
        }

        StringBuilder ids = new StringBuilder();
        for (FavoriteInfo info : favorites) {
            if (info == null) {
                continue;
            }

            ids.append(info.getChannelId() + ",");
            if (pendingAdds != null && !pendingAdds.isEmpty()) {
                pendingAdds.remove(UserDefinedUtils.favoriteToString(info));
            }
        }

        // The add queue is saved whenever it exists, even if nothing was removed from it.
        if (pendingAdds != null) {
            favoritePrefs.put("FAVORITE_ADD", pendingAdds);
        }

        RequestBody body = RequestBody.create(MediaTypes.JSON, "");
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_FAVORITE_DEL);
        String encodedIds = URLEncoder.encode(ids.toString());
        String requestUrl = StringUtils.appendQuery(url, "?channelIds=").append(encodedIds).toString();
        Request.Builder builder = new Request.Builder();
        builder.method("POST", body);
        builder.url(requestUrl);
        builder.tag(ApiEndpoint.API_FAVORITE_DEL.action);
        Request request = builder.build();
        NetLogUtils.enqueue(request, new BaseJsonParser(), new ResultCallback2() {
            // Mirrors onAddFailed for the delete queue and FAVORITE_DEL.
            public final void onDelFailed() {
                Logger2.info("LoginFavoriteHelper", "del channels fail");
                if (pendingDels == null) {
                    pendingDels = new HashSet<>();
                }
                for (FavoriteInfo favorite : favorites) {
                    if (favorite == null) {
                        continue;
                    }
                    pendingDels.add(UserDefinedUtils.favoriteToString(favorite));
                }
                favoritePrefs.put("FAVORITE_DEL", pendingDels);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    onDelFailed();
                    return;
                }

                if (((BaseJson) result).getErrCode() != 0) {
                    onDelFailed();
                    return;
                }

                Logger2.info("LoginFavoriteHelper", "del channels success");
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(Exception exception) {
                onDelFailed();
            }
        });
    }

    /**
     * Reads the whole body as text and parses it. Any failure, in reading or in the JSON, yields
     * null, which the callbacks treat as a failed call.
     */
    public class BaseJsonParser implements ResponseParser {
        @Override
        public Object parse(Response response) {
            BaseJson json = null;
            try {
                json = JsonUtil.fromJson(response.body().string(), BaseJson.class);
            } catch (Exception ignored) {}
            return json;
        }
    }

    /**
     * Joins the asset's lines without their line breaks, so a file with a and b on two lines reads
     * as ab. On an IOException it logs and returns null. The stream and the reader are both closed
     * quietly whatever happens.
     */
    public static String readAssetText(FavoriteSyncHelper helper, Context context, String path) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        String content = null;
        try {
            inputStream = context.getAssets().open(path);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
            content = buffer.toString();
        } catch (IOException exception) {
            Logger2.error("LoginFavoriteHelper", "", exception);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(reader);
        }
        return content;
    }

    /**
     * The favorites of the old local store, by channel id, or that there were none.
     */
    public interface FavoriteCallback {
        void onLocalFavoritesLoaded(java.util.Map<String, String> favorites);

        void onLocalFavoritesEmpty();
    }
}
