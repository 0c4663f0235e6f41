/*
 * Keeps the user's favorite live channels as a set of "id:name" keys stored in preferences under
 * FAVORITE_SET_KEY_NEW, plus two lists built from them. init loads the keys, then either starts a
 * one-time sync of old favorites or marks the manager loaded and fetches from the server. add and
 * remove edit the key set, store it, rebuild the lists, and when logged in send the change to the
 * server through remoteRepository. rebuildList resolves keys through LiveChannelManager into
 * displayChannels, and applyFilter derives favoriteChannels from it; refresh broadcasts an update
 * so listeners reload.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FavoriteManager {

    public LoginFavoriteHelper remoteRepository;
    /**
     * displayChannels minus channels that ChannelManager reports as deleted; hasChannels checks
     * this list.
     */
    public List<ChannelGroupOuterClass.Channel> favoriteChannels;
    /**
     * Favorites resolved against the current channel data, ordered by group order and then by
     * position within the group.
     */
    public List<ChannelGroupOuterClass.Channel> displayChannels;
    public Context context;
    public PrefStore prefs;
    /**
     * Keys have the form "id:name"; only the part before the first colon is ever compared with a
     * channel id.
     */
    public Set<String> favoriteKeys;
    public static FavoriteManager instance = new FavoriteManager();

    /**
     * Gates refreshIfLoaded; init sets it only on the path that skips the old-data sync.
     */
    public boolean loaded = false;

    public IDataSource.DataObserver dataObserver = new IDataSource.DataObserver() {
        @Override
        public void onChange(int type) {
            // Change type 2 from the data source triggers a rebuild and broadcast, but only once
            // loaded is set.
            if (type == 2 && refreshIfLoaded()) {
                refresh(FavoriteManager.this);
            }
        }
    };

    public void init(Context context) {
        this.context = context;
        SharedPreferences preferences = (prefs = new PrefStore(context, "FAVORITE", 0)).preferences;
        Set<String> oldKeys = null;
        // Copies the stored set because the instance returned by getStringSet must not be
        // modified, and add and remove edit favoriteKeys in place.
        favoriteKeys = preferences == null ? null : new HashSet<String>(preferences.getStringSet("FAVORITE_SET_KEY_NEW", new HashSet<String>()));
        favoriteChannels = new ArrayList<>();
        displayChannels = new ArrayList<>();
        if (favoriteKeys == null) {
            favoriteKeys = new HashSet<>();
        }
        remoteRepository = new LoginFavoriteHelper(context);
        SharedPreferences oldPreferences = prefs.preferences;
        if (oldPreferences != null) {
            oldKeys = oldPreferences.getStringSet("FAVORITE_SET_KEY", null);
        }
        // Old data is synced only when the legacy FAVORITE_SET_KEY set is non-empty and
        // SYNC_OLD_DATA_KEY is not stored as true.
        boolean hasOldData = oldKeys != null && !oldKeys.isEmpty();
        boolean syncOldData = prefs.preferences.getBoolean("SYNC_OLD_DATA_KEY", false);
        if (hasOldData && !syncOldData) {
            //同步一次旧的收藏数据
            LoginFavoriteHelper.FavoriteCallback favoriteCallback = new LoginFavoriteHelper.FavoriteCallback() {
            };
            // Runs on AsyncTask's shared pool; this method leaves loaded false on this path and
            // starts no server fetch.
            new SyncOldFavoritesTask(remoteRepository, context, favoriteCallback)
                    .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            loaded = true;
            syncFromServer();
        }
    }

    public void clearLoginData() {
        boolean NEED_CLEAR_LOGIN_DATA = prefs.preferences.getBoolean("NEED_CLEAR_LOGIN_DATA", false);
        Logger2.info("FavoriteManager", "clear:" + NEED_CLEAR_LOGIN_DATA);
        // Clearing happens only when NEED_CLEAR_LOGIN_DATA is stored as true, and the flag is
        // reset at the end, so one request clears once.
        if (NEED_CLEAR_LOGIN_DATA) {
            if (favoriteChannels != null) {
                favoriteChannels.clear();
            }
            if (favoriteKeys != null) {
                favoriteKeys.clear();
            }
            prefs.clear();

            // 清除远程仓库的缓存数据
            LoginFavoriteHelper helper = remoteRepository;
            // Drops the helper's pending add and delete sets together with their stored copy, so
            // none of those entries are sent later.
            Set<String> pendingAdds = helper.addedCache;
            if (pendingAdds != null) {
                pendingAdds.clear();
            }
            Set<String> pendingDeletes = helper.deletedCache;
            if (pendingDeletes != null) {
                pendingDeletes.clear();
            }
            helper.prefs.clear();
            // Written after prefs.clear(), so the reset value of false is what remains stored.
            prefs.editor.putBoolean("NEED_CLEAR_LOGIN_DATA", false).apply();
        }
    }

    public boolean isFavorite(ChannelGroupOuterClass.Channel channel) {
        boolean isFavorite = false;
        if (channel == null) {
            Logger2.debug("FavoriteManager", "[isFavorite] channel is null");
        } else if (favoriteKeys != null && !favoriteKeys.isEmpty()) {
            // Linear scan: a key such as "42:News" matches a channel whose getId() is "42"; the
            // name part is ignored.
            for (String key : favoriteKeys) {
                if (!TextUtils.isEmpty(key)) {
                    String[] keys = key.split(":");
                    if ((keys != null) && (keys.length > 0)) {
                        if (channel.getId().equals(keys[0])) {
                            isFavorite = true;
                            break;
                        }
                    }
                }
            }
        }
        return isFavorite;
    }

    /**
     * 从服务器同步收藏列表
     */
    public final void syncFromServer() {
        LoginManager userManager = LoginManager.getInstance();
        // When logged in, onComplete() with no arguments only rebuilds; with a result, the server
        // set replaces the local keys and is stored before the rebuild. When logged out, the lists
        // are rebuilt from local keys and an update is broadcast.
        if (userManager.isLoggedIn()) {
            new FavoriteGetTask(remoteRepository, new Callback() {
                @Override
                public void onComplete() {
                    if (refreshIfLoaded()){
                        refresh(FavoriteManager.this);
                    }
                }

                @Override
                public void onComplete(Object strings) {
                    Logger2.info("FavoriteManager", "server favorites");
                    // Replaces the set wholesale, so local keys absent from the server result are
                    // dropped.
                    favoriteKeys = (Set<String>) strings;
                    prefs.put("FAVORITE_SET_KEY_NEW", favoriteKeys);
                    if (refreshIfLoaded()){
                        refresh(FavoriteManager.this);
                    }
                }
            }).execute(new Void[0]);
        } else {
            if (refreshIfLoaded()){
                if (context != null) {
                    LiveChannelManager.sendUpdateBroadcast(context);
                }
            }
        }
    }

    /**
     * 重新从本地加载收藏列表信息
     *
     * @return 频道数据可用时为 true
     */
    public final synchronized boolean rebuildList() {
        boolean result = false;
        // Returns false and leaves both lists untouched until init has run and LiveChannelManager
        // has channels and a non-empty group list.
        if (context != null && favoriteChannels != null && displayChannels != null) {
            List<ChannelGroupOuterClass.ChannelGroup> groups = LiveChannelManager.instance.getAllCategoryList();
            if ((LiveChannelManager.instance.hasChannels()) && (groups != null && !groups.isEmpty())) {
                result = true;
                if (favoriteKeys != null && favoriteKeys.size() > 0) {
                    // Maps group id to (position in that group, channel). Keying by position
                    // merges favorites at the same slot and lets the second pass sort by position.
                    Map<Integer, Map<Integer, ChannelGroupOuterClass.Channel>> favoriteMap = new HashMap<>();
                    List<ChannelGroupOuterClass.Channel> allMatchFavoriteChannels = new ArrayList<>();
                    for (String key : favoriteKeys) {
                        if (!TextUtils.isEmpty(key)) {
                            String[] keys = key.split(":");
                            if ((keys != null) && (keys.length > 0)) {
                                ChannelGroupOuterClass.Channel favoriteChannel = LiveChannelManager.instance.findChannelById(keys[0]);
                                if (favoriteChannel == null) {
                                    // A key whose id no longer resolves to a channel is skipped
                                    // but stays in favoriteKeys.
                                    continue;
                                }
                                // 查找频道所在分组，自定义频道只匹配自定义分类
                                LiveChannelManager manager = LiveChannelManager.instance;
                                ChannelGroupOuterClass.ChannelGroup group = null;
                                if (manager.dataSource != null) {
                                    // A custom channel takes the first custom category; any other
                                    // channel takes the first group that actually contains it.
                                    boolean customChannel = ChannelUtils.isCustomChannel(favoriteChannel);
                                    List<ChannelGroupOuterClass.ChannelGroup> allGroups = manager.getAllCategoryList();
                                    if (allGroups != null && !allGroups.isEmpty()) {
                                        for (ChannelGroupOuterClass.ChannelGroup candidate : allGroups) {
                                            if (candidate == null || (customChannel ? !CategoryUtils.isCustomCategory(candidate)
                                                    : manager.indexOfChannel(candidate, favoriteChannel, null) < 0)) {
                                                continue;
                                            }
                                            group = candidate;
                                            break;
                                        }
                                    }
                                }
                                int index = LiveChannelManager.instance.indexOfChannel(group, favoriteChannel, null);
                                // A custom category chosen above may not contain the channel, and
                                // a negative index drops that favorite from the lists.
                                if (index < 0) {
                                    continue;
                                }
                                Map<Integer, ChannelGroupOuterClass.Channel> indexMap = favoriteMap.get(group.getId());
                                if (indexMap == null) {
                                    indexMap = new HashMap<>();
                                    favoriteMap.put(group.getId(), indexMap);
                                }
                                indexMap.put(index, favoriteChannel);
                            }
                        }
                    }
                    if (!favoriteMap.isEmpty()) {
                        // Walks groups in LiveChannelManager's order, so output is grouped first
                        // and then sorted by position; for example, positions {7, 2, 5} in one
                        // group come out as 2, 5, 7.
                        for (ChannelGroupOuterClass.ChannelGroup group : groups) {
                            if (group != null) {
                                Map<Integer, ChannelGroupOuterClass.Channel> channelMap = favoriteMap.get(group.getId());
                                if ((channelMap != null) && (!channelMap.isEmpty())) {
                                    if (channelMap.size() == 1) {
                                        allMatchFavoriteChannels.addAll(channelMap.values());
                                    } else {
                                        Integer[] keySet = new Integer[channelMap.size()];
                                        channelMap.keySet().toArray(keySet);
                                        Arrays.sort(keySet, new Comparator<Integer>() {
                                            @Override
                                            public int compare(Integer o1, Integer o2) {
                                                // Negative positions were skipped earlier, so this
                                                // subtraction of two non-negative ints cannot
                                                // overflow.
                                                return o1 - o2;
                                            }
                                        });
                                        for (Integer index : keySet) {
                                            allMatchFavoriteChannels.add(channelMap.get(index));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Refilled in place, and applyFilter then derives favoriteChannels from this
                    // list.
                    displayChannels.clear();
                    if (!allMatchFavoriteChannels.isEmpty()) {
                        this.displayChannels.addAll(allMatchFavoriteChannels);
                    }
                    applyFilter();
                } else {
                    // With no keys both lists are emptied, and no filtering is needed.
                    favoriteChannels.clear();
                    displayChannels.clear();
                }
            }
        }
        return result;
    }

    /**
     * 根据禁用列表更新收藏频道列表。
     * <p>
     * 会将收藏频道列表中与禁用列表中Id相同的频道去掉，
     * 不会修改原始数据（{@link #displayChannels}）。
     */
    public final void applyFilter() {
        // Checks each channel with ChannelManager under the "tvlive_favorite" scope and also drops
        // null entries; a null or empty displayChannels just empties favoriteChannels.
        if ((displayChannels != null) && (displayChannels.size() > 0)) {
            List<ChannelGroupOuterClass.Channel> newList = new ArrayList<>();
            for (ChannelGroupOuterClass.Channel channel : displayChannels) {
                if(channel!=null){
                    boolean isDelete = ChannelManager.getInstance(context).isChannelDeleted(channel.getId(), "tvlive_favorite");
                    if (!isDelete) {// 忽略已经删除的频道
                        newList.add(channel);
                    }
                }
            }
            favoriteChannels.clear();
            if (!newList.isEmpty()) {
                favoriteChannels.addAll(newList);
            }
        } else {
            favoriteChannels.clear();
        }
    }

    public boolean refreshIfLoaded() {
        // Returns whether a rebuild ran, and callers broadcast only when it did.
        if (loaded) {
            rebuildList();
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the list if it was loaded and then tells the channel list (update broadcast).
     */
    public void reload() {
        if (refreshIfLoaded()) {
            refresh(this);
        }
    }

    public static void refresh(FavoriteManager favoriteManager) {
        Context context = favoriteManager.context;
        // Does nothing before init has set a context.
        if (context != null) {
            LiveChannelManager.sendUpdateBroadcast(context);
        }
    }

    /**
     * @param channel 需要收藏的频道
     */
    public void add(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return;
        }
        // The duplicate check runs against the filtered list; because favoriteKeys is a set,
        // re-adding the same "id:name" pair leaves it unchanged.
        if (!favoriteChannels.contains(channel)) {
            String chanelName = channel.getName();
            String chanelId = channel.getId();
            // If a channel's name changes, a second key is created for the same id; isFavorite and
            // remove match on the id only, so remove clears both.
            favoriteKeys.add(chanelId + ":" + chanelName);
            prefs.put("FAVORITE_SET_KEY_NEW", favoriteKeys);
            rebuildList();
            if (LoginManager.getInstance().isLoggedIn()) {
                FavoriteInfo localEventRemind = Utils.toFavoriteInfo(channel);
                LoginFavoriteHelper helper = remoteRepository;
                if (localEventRemind != null) {
                    Set<String> pendingDeletes = helper.deletedCache;
                    // Cancels any pending delete for this channel before posting the add, and
                    // stores the trimmed set under FAVORITE_DEL.
                    if (pendingDeletes != null && !pendingDeletes.isEmpty()) {
                        helper.deletedCache.remove(Utils.formatFavoriteInfo(localEventRemind));
                        helper.prefs.put("FAVORITE_DEL", helper.deletedCache);
                    }
                    // The body is empty; the id and name travel URL-encoded in the query, so a
                    // name such as "A&B" is sent as "A%26B".
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
                    ApiUrls apiConfig = ApiUrls.instance;
                    String channelId = localEventRemind.getChannelId();
                    String channelName = localEventRemind.getChannelName();
                    String url = StringUtils.builderOf(apiConfig.resolveUrl(ApiEndpoint.API_FAVORITE_ADD), "?channelId=")
                            .append(URLEncoder.encode(channelId))
                            .append("&channelName=").append(URLEncoder.encode(channelName)).toString();
                    Request.Builder builder = new Request.Builder();
                    builder.method("POST", body);
                    builder.url(url);
                    builder.tag("favoriteAdd");
                    Request request = builder.build();
                    FavoriteAddCallback2 callback = new FavoriteAddCallback2(helper, localEventRemind, null);
                    LoginFavoriteHelper.BaseJsonParser handler = helper.new BaseJsonParser();
                    NetLogUtils.enqueue(request, handler, callback);
                }
            }
        }
    }

    public void remove(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return;
        }
        // Removes every key whose id part matches, whatever name it carries.
        if (favoriteKeys != null && !favoriteKeys.isEmpty()) {
            Iterator<String> iterator = favoriteKeys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    String[] keysArray = key.split(":");
                    if ((keysArray != null) && (keysArray.length > 0)) {
                        if (channel.getId().equals(keysArray[0])) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // The set is stored and the lists rebuilt even when no key matched.
        prefs.put("FAVORITE_SET_KEY_NEW", favoriteKeys);
        rebuildList();
        if (LoginManager.getInstance().isLoggedIn()) {
            FavoriteInfo localEventRemind = Utils.toFavoriteInfo(channel);
            List<FavoriteInfo> list = new ArrayList<>();
            list.add(localEventRemind);
            // The server delete goes through syncDelFavorites with a one-element list and no
            // callback.
            remoteRepository.syncDelFavorites(list, null);
        }
    }

    public boolean hasChannels() {
        return ((favoriteChannels != null) && (favoriteChannels.size() > 0));
    }

    /**
     * 用于同步云端收藏数据。
     */
    public void loadAfterLogin() {
        // Skipped while LiveChannelManager reports a login switch. Unlike syncFromServer, these
        // callbacks rebuild and broadcast without checking loaded.
        if (!LiveChannelManager.instance.loginSwitching) {
            LoginManager userManager = LoginManager.getInstance();
            if (userManager.isLoggedIn()) {
                Log.i("FavoriteManager", "loginSuccessLoadFavoriteChannel");
                new FavoriteGetTask(remoteRepository, new Callback() {
                    @Override
                    public void onComplete() {
                        rebuildList();
                        refresh(FavoriteManager.this);
                    }

                    @Override
                    public void onComplete(Object strings) {
                        Logger2.info("FavoriteManager", "server favorites");
                        favoriteKeys = (Set<String>) strings;
                        prefs.put("FAVORITE_SET_KEY_NEW", favoriteKeys);
                        rebuildList();
                        refresh(FavoriteManager.this);
                    }
                }).execute(new Void[0]);
            }
        }
    }
}
