/*
 * Keeps a user's favorite channels in step with the server and keeps changes that fail to reach
 * it. Channels are handled as "id:name" keys from FavoriteConverter. Any add or delete the server
 * does not confirm is held in pendingAdds or pendingDels and persisted through the preference
 * helper. Adding or removing a channel first drops its key from the opposite set, so a key is not
 * left pending both ways. The constructor starts a background resend of both sets and releases the
 * latch once per set; fetchFavorites waits on that latch before merging the server list with the
 * pending changes.
 */
package com.ralredor.tvcore.login.favorite;

import a.y;
import a.z;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.appengine.task.AsyncLoadTask;
import app.core.Logger2;
import com.ralredor.appengine.http.RequestCallback;
import com.ralredor.appengine.http.ResponseParser;
import com.ralredor.appengine.util.IoUtils;
import com.ralredor.tvcore.epg.model.BaseJson;
import com.ralredor.tvcore.util.Constants;
import com.ralredor.tvcore.util.PrefsHelper;
import com.ralredor.tvcore.login.favorite.entity.FavoriteAddInfo;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.login.favorite.entity.ResponseGetInfo;
import com.ralredor.tvcore.net.ApiClient;
import com.ralredor.tvcore.net.JsonUtil;
import com.ralredor.tvcore.net.RequestExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFavoriteHelper {

    /**
     * Held but never read by the shown methods; loadOldFavorites takes its own Context argument.
     */
    private Context context;
    /**
     * "id:name" keys whose add the server has not confirmed, loaded from and written back to the
     * "FAVORITE_ADD" entry; may be null until a failed add creates it.
     */
    private Set<String> pendingAdds;
    /**
     * "id:name" keys whose delete the server has not confirmed, mirrored in the "FAVORITE_DEL"
     * entry; may be null until a failed delete creates it.
     */
    private Set<String> pendingDels;
    // Released once both pending adds and pending deletes have been synced
    private final CountDownLatch latch = new CountDownLatch(2);
    /**
     * Preference store named "NEW_FAVORITE"; in this class it only holds the two pending sets.
     */
    private PrefsHelper cache;

    public LoginFavoriteHelper(Context context) {
        this.context = context;
        // The pending sets must be loaded before the resend task below starts reading them.
        this.cache = new PrefsHelper(context, "NEW_FAVORITE");
        this.pendingAdds = cache.getStringSet("FAVORITE_ADD");
        this.pendingDels = cache.getStringSet("FAVORITE_DEL");

        Logger2.debug("LoginFavoriteHelper", "add cache:" + pendingAdds);
        Logger2.debug("LoginFavoriteHelper", "del cache:" + pendingDels);

        // Resend changes that failed to reach the server earlier
        new AsyncLoadTask() {
            @Override
            protected Object work() {
                // Each of the two branches below must count the latch down exactly once, or
                // fetchFavorites would wait forever.
                if (pendingAdds != null && !pendingAdds.isEmpty()) {
                    List<FavoriteInfo> channels = new ArrayList<>();

                    for (String text : pendingAdds) {
                        // Entries that are empty or fail to parse, such as "5:" with no name, are
                        // skipped rather than sent.
                        if (!TextUtils.isEmpty(text)) {
                            FavoriteInfo info = FavoriteConverter.parse(text);
                            if (info != null) {
                                channels.add(info);
                            }
                        }
                    }

                    // addFavorites returns without calling its callback when given an empty list,
                    // so the latch is counted down here instead.
                    if (channels.isEmpty()) {
                        latch.countDown();
                    }

                    // On failure, addFavorites' own failure handler adds these keys to pendingAdds
                    // again and persists them, so they stay queued for the next resend.
                    addFavorites(channels, new FavoriteCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Only a zero error code counts as accepted, and only then are the set
                            // and its stored copy dropped.
                            if (result != null && ((BaseJson) result).getErrcode() == 0) {
                                pendingAdds.clear();
                                cache.remove("FAVORITE_ADD");
                            }

                            latch.countDown();
                        }

                        @Override
                        public void onFailure() {
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }

                // Same resend pattern as for adds, applied to pending deletes.
                if (pendingDels != null && !pendingDels.isEmpty()) {
                    List<FavoriteInfo> channels = new ArrayList<>();

                    for (String text : pendingDels) {
                        if (!TextUtils.isEmpty(text)) {
                            FavoriteInfo info = FavoriteConverter.parse(text);
                            if (info != null) {
                                channels.add(info);
                            }
                        }
                    }

                    // removeFavorites likewise ignores an empty list without calling back, so the
                    // latch is released here.
                    if (channels.isEmpty()) {
                        latch.countDown();
                    }

                    removeFavorites(channels, new FavoriteCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if (result != null && ((BaseJson) result).getErrcode() == 0) {
                                pendingDels.clear();
                                cache.remove("FAVORITE_DEL");
                            }

                            pendingDels.clear();
                            latch.countDown();
                        }

                        @Override
                        public void onFailure() {
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }

                return null;
            }
        }.execute();
    }

    /**
     * Returns, through the callback, a Set of "id:name" keys: the server's favorites with pending
     * deletes removed and pending adds included. For example, pending adds {"7:News"}, pending
     * deletes {"5:Movies"} and server entries 3:Sports and 5:Movies give {"7:News", "3:Sports"}.
     */
    public void fetchFavorites(final FavoriteCallback callback) {
        new AsyncLoadTask() {
            @Override
            protected Object work() {
                try {
                    // Waits for the constructor's resend of both pending sets, so the download
                    // reflects whatever the server has just accepted.
                    latch.await();
                } catch (InterruptedException e) {
                    // If interrupted, the wait is abandoned and the fetch goes ahead with the
                    // pending sets as they stand.
                    e.printStackTrace();
                }

                RequestExecutor.execute(ApiClient.getInstance().getFavorites(), new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // A null object is what GetInfoParser returns when the response body
                        // cannot be parsed.
                        if (object == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        } else {
                            ResponseGetInfo rgi = (ResponseGetInfo) object;

                            if (rgi.getErrcode() == 0) {
                                final Set<String> total = new HashSet<>();

                                // Pending adds go in first, because the server may not list them
                                // yet.
                                if (pendingAdds != null && !pendingAdds.isEmpty()) {
                                    total.addAll(pendingAdds);
                                }

                                List<FavoriteAddInfo> fais = rgi.getData();

                                if (fais != null && !fais.isEmpty()) {
                                    // FavoriteAddInfo is used through the FavoriteInfo type here,
                                    // so each server entry turns into the same "id:name" key
                                    // format as the pending sets.
                                    for (FavoriteInfo fi: fais) {
                                        String key = FavoriteConverter.toKey(fi);

                                        if (!TextUtils.isEmpty(key)) {
                                            // Keys still waiting to be deleted are hidden, so a
                                            // delete that has not reached the server does not show
                                            // up again.
                                            if (pendingDels == null || !pendingDels.contains(key)) {
                                                total.add(key);
                                            }
                                        }
                                    }
                                }

                                if (callback != null) {
                                    callback.onSuccess(total);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }, new GetInfoParser());

                return null;
            }
        }.execute();
    }

    /**
     * Sends one channel to the server. A null info does nothing and never calls the callback.
     */
    public void addFavorite(final FavoriteInfo info, final FavoriteCallback callback) {
        if (info != null) {
            // Dropping the key from pendingDels first stops a later fetch from hiding a channel
            // the user has just re-added.
            if (pendingDels != null && !pendingDels.isEmpty()) {
                pendingDels.remove(FavoriteConverter.toKey(info));
                cache.putStringSet("FAVORITE_DEL", pendingDels);
            }

            // Built with an empty payload, because the channel's id and name are passed as
            // separate call arguments.
            y body = y.a(Constants.MEDIA_TYPE_JSON, "");
            RequestExecutor.execute(ApiClient.getInstance().addFavorite(info.getChannelId(), info.getChannelName(), body),
                    new RequestCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            if (object == null) {
                                handleFailure();
                            } else {
                                BaseJson bj = (BaseJson) object;

                                // Any non-zero error code is handled exactly like a network
                                // failure.
                                if (bj.getErrcode() == 0) {
                                    Logger2.debug("LoginFavoriteHelper", "add channel success");

                                    if (callback != null) {
                                        callback.onSuccess(object);
                                    }
                                } else {
                                    handleFailure();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            handleFailure();
                        }

                        // Keeps the channel locally so it is resent later
                        private void handleFailure() {
                            Logger2.debug("LoginFavoriteHelper", "add channel fail");

                            if (pendingAdds == null) {
                                pendingAdds = new HashSet<>();
                            }

                            // The key is stored under "FAVORITE_ADD", so the constructor's resend
                            // picks it up the next time a helper is created.
                            pendingAdds.add(FavoriteConverter.toKey(info));
                            cache.putStringSet("FAVORITE_ADD", pendingAdds);

                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }, new BaseJsonParser());
        }
    }

    /**
     * Batch form of addFavorite. A null or empty list does nothing and never calls back, which the
     * constructor's latch handling relies on.
     */
    public void addFavorites(final List<FavoriteInfo> infos, final FavoriteCallback callback) {
        if (infos != null && !infos.isEmpty()) {
            // Null entries in the list are skipped when clearing pending deletes.
            if (pendingDels != null && !pendingDels.isEmpty()) {
                for (FavoriteInfo info: infos) {
                    if (info != null) {
                        pendingDels.remove(FavoriteConverter.toKey(info));
                    }
                }

                cache.putStringSet("FAVORITE_DEL", pendingDels);
            }

            // The whole list, serialized by JsonUtil, forms the request payload.
            y body = y.a(Constants.MEDIA_TYPE_JSON, JsonUtil.toJson(infos));
            RequestExecutor.execute(ApiClient.getInstance().addFavorites(body), new RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object == null) {
                        handleFailure();
                    } else {
                        BaseJson bj = (BaseJson) object;

                        if (bj.getErrcode() == 0) {
                            Logger2.debug("LoginFavoriteHelper", "add channels success");

                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        } else {
                            handleFailure();
                        }
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    handleFailure();
                }

                private void handleFailure() {
                    Logger2.debug("LoginFavoriteHelper", "add channels fail");

                    if (pendingAdds == null) {
                        pendingAdds = new HashSet<>();
                    }

                    // Every non-null channel in the batch is queued again, including ones the
                    // server may have accepted before the failure.
                    for (FavoriteInfo info: infos) {
                        if (info != null) {
                            pendingAdds.add(FavoriteConverter.toKey(info));
                        } else {
                            continue;
                        }
                    }

                    cache.putStringSet("FAVORITE_ADD", pendingAdds);

                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }, new BaseJsonParser());
        }
    }

    /**
     * Deletes a batch of channels by id. A null or empty list does nothing and never calls back.
     */
    public void removeFavorites(final List<FavoriteInfo> infos, final FavoriteCallback callback) {
        if (infos != null && !infos.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (FavoriteInfo info: infos) {
                if (info != null) {
                    // Builds a comma-separated id list that keeps a trailing comma; ids 3 and 5
                    // give "3,5,".
                    sb.append(info.getChannelId() + ",");

                    // Dropping the key from pending adds stops a fetch from showing a channel the
                    // user just removed.
                    if (pendingAdds != null && !pendingAdds.isEmpty()) {
                        pendingAdds.remove(FavoriteConverter.toKey(info));
                    }
                }
            }

            // The set is written back even when it is now empty.
            if (pendingAdds != null) {
                cache.putStringSet("FAVORITE_ADD", pendingAdds);
            }

            y body = y.a(Constants.MEDIA_TYPE_JSON, "");
            RequestExecutor.execute(ApiClient.getInstance().deleteFavorites(body, sb.toString()), new RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object == null) {
                        handleFailure();
                    } else {
                        BaseJson bj = (BaseJson) object;

                        if (bj.getErrcode() == 0) {
                            Logger2.debug("LoginFavoriteHelper", "del channels success");

                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        } else {
                            handleFailure();
                        }
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    handleFailure();
                }

                private void handleFailure() {
                    Logger2.debug("LoginFavoriteHelper", "del channels fail");

                    if (pendingDels == null) {
                        pendingDels = new HashSet<>();
                    }

                    // Non-null channels are queued for deletion so fetchFavorites hides them and
                    // the next constructor resends them.
                    for (FavoriteInfo info: infos) {
                        if (info != null) {
                            pendingDels.add(FavoriteConverter.toKey(info));
                        } else {
                            continue;
                        }
                    }

                    cache.putStringSet("FAVORITE_DEL", pendingDels);

                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }, new BaseJsonParser());
        }
    }

    /**
     * Clears the in-memory sets and the preference store, which in this class holds only the two
     * pending sets.
     */
    public void clear() {
        if (pendingAdds != null) {
            pendingAdds.clear();
        }

        if (pendingDels != null) {
            pendingDels.clear();
        }

        cache.clear();
    }

    /**
     * Loads the bundled "oldFavorite.json" asset off the main flow on AsyncLoadTask.EXECUTOR, then
     * reports back in onPostExecute. onLoaded gets a non-empty map, and onFailure covers a
     * missing, empty or malformed asset.
     */
    public void loadOldFavorites(final Context context, final OldFavoriteCallback callback) {
        new AsyncLoadTask() {
            @Override
            protected Map<String, String> work() {
                try {
                    String json = readAsset(context, "oldFavorite.json");

                    Log.e("LoginFavoriteHelper", "json:" + json);

                    if (!TextUtils.isEmpty(json)) {
                        JSONArray channels = new JSONArray(json);

                        if (channels != null && channels.length() > 0) {
                            Map<String, String> result = new HashMap<>();

                            // Each element must have "id", "name" and "num"; a missing field
                            // throws, and the catch below drops the whole map.
                            for (int i = 0; i < channels.length(); i++) {
                                JSONObject json2 = channels.getJSONObject(i);

                                if (json2 != null) {
                                    String id = json2.getString("id");
                                    String name = json2.getString("name");
                                    int num = json2.getInt("num");

                                    // Key is the sum of the hash codes of id, name and num
                                    int idHc = (id + "").hashCode();
                                    int nameHc = (name + "").hashCode();
                                    int numHc = (num + "").hashCode();

                                    // The int sum may wrap around on overflow. For example, id "1"
                                    // (49), name "A" (65) and num 2 ("2" gives 50) produce key
                                    // "164" with value "1:A". Entries with the same key overwrite
                                    // earlier ones.
                                    String key = String.valueOf(idHc + nameHc + numHc);

                                    if (!TextUtils.isEmpty(key)) {
                                        result.put(key, id + ":" + name);
                                    }
                                }
                            }

                            return result;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or read error falls through to null, which onPostExecute reports
                    // as onFailure.
                    Log.e("LoginFavoriteHelper", "", e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // work() returns either null or a HashMap of String to String, so this unchecked
                // cast holds.
                Map<String, String> favorites = (Map<String, String>) result;

                if (favorites != null && favorites.size() > 0) {
                    if (callback != null) {
                        callback.onLoaded(favorites);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                super.onPostExecute(favorites);
            }
        }.executeOnExecutor(AsyncLoadTask.EXECUTOR);
    }

    /**
     * Returns the asset's text with all lines joined and no separators between them, or null if
     * the asset cannot be opened or read. The reader uses the platform default charset.
     */
    private String readAsset(Context context, String filename) {
        InputStream stream = null;
        BufferedReader reader = null;
        String json = null;

        try {
            stream = context.getAssets().open(filename);
            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuffer sb = new StringBuffer();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            json = sb.toString();
        } catch (IOException e) {
            Logger2.error("LoginFavoriteHelper","",e);
        } finally {
            // Both the stream and the reader wrapping it are closed, each through IoUtils.
            IoUtils.close(stream);
            IoUtils.close(reader);
        }

        return json;
    }

    /**
     * Turns a response body into BaseJson. Any failure gives null, which the add and delete
     * callbacks treat as a failed request.
     */
    class BaseJsonParser implements ResponseParser {

        @Override
        public Object parse(z response) {
            return parseBaseJson(response);
        }

        public BaseJson parseBaseJson(z response) {
            try {
                return JsonUtil.fromJson(response.h().f(), BaseJson.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Like BaseJsonParser but parses into ResponseGetInfo, which this code returns as a BaseJson.
     * A parse failure gives null, which fetchFavorites reports as onFailure.
     */
    class GetInfoParser implements ResponseParser {

        @Override
        public Object parse(z response) {
            return parseGetInfo(response);
        }

        public BaseJson parseGetInfo(z response) {
            try {
                return JsonUtil.fromJson(response.h().f(), ResponseGetInfo.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Receives loadOldFavorites' results: onLoaded gets a map of hashed keys to "id:name" values,
     * and onFailure is called when nothing usable was read.
     */
    public interface OldFavoriteCallback {
        void onLoaded(Map<String, String> favorites);
        void onFailure();
    }
}
