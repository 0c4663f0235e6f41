/*
 * Keeps the sets of channels and groups the user has hidden, loaded from the CHANEL_MANAGER
 * preferences, and reconciles them with the server. requestSync clears four flags and fires four
 * requests (channel add, channel cancel, group add, group cancel) using the pending sets held in
 * channelCache and groupCache. Every callback, on success or failure, sets its own flag and calls
 * trySync. trySync does nothing until all four flags are true, then issues one GET for the
 * server's deleted list, handled by DeletedChannelsCallback. uploadDeletions seeds the caches from
 * the local sets the first time it runs, and clearCache refuses to drop the local sets until that
 * has happened.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralredor.tvcore.epg.model.CategoryUtils;

import java.util.Set;

import okhttp3.Request;

/**
 * 频道管理器类，用于处理频道的删除、添加、取消删除等操作，并支持与API同步数据。
 */
public class ChannelManager {
    /**
     * Shared instance created by getInstance; the context of the first caller is the one kept.
     */
    public static ChannelManager instance;
    public ChannelDeleter apiClient; // 频道和组的API操作
    public Context context;
    public DeletionCache groupCache; // 组缓存，用于存储组的添加和取消删除信息
    public DeletionCache channelCache; // 频道缓存，用于存储频道的添加和取消删除信息
    public Set<String> deletedGroups; // 已删除的组集合
    /**
     * Entries have the form group:channelID and are matched exactly by isChannelDeleted.
     */
    public Set<String> deletedChannels; // 已删除的频道集合
    /**
     * These four flags are cleared by requestSync and set by its callbacks; trySync waits for all
     * of them.
     */
    public boolean addChannelSynced = false; // 添加频道是否已同步
    public boolean cancelChannelSynced = false; // 取消频道删除是否已同步
    public boolean addGroupSynced = false; // 添加组是否已同步
    public boolean cancelGroupSynced = false; // 取消组删除是否已同步
    public PrefStore prefs;

    // 构造函数，初始化上下文、偏好设置存储和缓存
    public ChannelManager(Context context) {
        this.context = context;

        // This store and the two DeletionCache objects below use the same CHANEL_MANAGER
        // preferences name and are told apart only by key.
        prefs = new PrefStore(context, CHANEL_MANAGER, 0);
        SharedPreferences preferences = prefs.preferences;
        // Either set stays null when the preference store is missing or the key was never written,
        // so every reader checks for null.
        deletedGroups = preferences == null ? null : preferences.getStringSet(SPKEY_GROUP, null);
        deletedChannels = preferences != null ? preferences.getStringSet(SPKEY_CHANNEL, null) : null;
        groupCache = new DeletionCache(context, CHANEL_MANAGER, ADD_CACHE_GROUP_KEY, CANCEL_CACHE_GROUP_KEY);
        // Channel additions are stored under the literal key add_del_chan, beside cancel_del_chan
        // for cancellations.
        channelCache = new DeletionCache(context, CHANEL_MANAGER, "add_del_chan", CANCEL_DEL_CHAN_KEY);
    }

    /**
     * 获取 ChannelManager 实例（单例模式）
     */
    public static ChannelManager getInstance(Context context) {
        // Double-checked lock: the outer test skips locking once the instance exists, and the
        // inner one stops two racing callers from both constructing it.
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上传删除的频道和组到服务器
     */
    public void uploadDeletions() {
        // Deletion sync is switched off entirely for this one app key.
        if ("com.belviza.tvlive2".equals(AppConfig.appKey)) {
            return;
        }
        if (LoginManager.instance.isLoggedIn() == false) {
            return;
        }
        // The first upload copies the locally deleted groups and channels into the add caches,
        // then sets KEY_UPLOAD so this seeding happens once; clearCache checks the same flag
        // before it erases the local sets.
        if (prefs.preferences.getBoolean(KEY_UPLOAD, false) == false) {
            groupCache.save(deletedGroups);
            channelCache.save(deletedChannels);
            prefs.editor.putBoolean(KEY_UPLOAD, true).apply();
        }
        // force is true here, and no listener is passed on to the final fetch.
        requestSync(true, null); // 尝试同步
    }

    /**
     * 四个上传操作都完成后，从服务器获取已删除的频道和组
     */
    public static void trySync(final ChannelManager manager, final boolean force, final SyncListener listener) {
        if (LoginManager.instance.isLoggedIn() == false) {
            return;
        }
        // While any of the four requests is still outstanding this returns, so only the last
        // callback to finish triggers the single GET.
        if (!manager.addChannelSynced || !manager.cancelChannelSynced || !manager.addGroupSynced || !manager.cancelGroupSynced) {
            return;
        }

        // Normally already built by requestSync; it is made here with the same parser when this
        // method runs first.
        if (manager.apiClient == null) {
            manager.apiClient = new ChannelDeleter<>(new DeleteChannelParser(manager)); // 初始化API客户端
        }
        ChannelDeleter apiClient = manager.apiClient;
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_DEL_CHAN_GET));
        builder.tag(TAG_DEL_CHAN_GET);
        Request request = builder.build();
        // The listener and force flag travel from requestSync through this callback, and the
        // handler ties the callback to the client whose parser decodes the response.
        DeletedChannelsCallback callback = new DeletedChannelsCallback(manager, listener, force);
        DeleteChannelHandler handler = new DeleteChannelHandler(apiClient, callback);
        ResponseParser parser = apiClient.parser;
        NetLogUtils.enqueue(request, parser, handler);
    }

    public static void notifyDataChanged(ChannelManager manager) {
        // Returns without touching LiveChannelManager when both sets are null or empty; one
        // non-empty set is enough to trigger a refresh.
        if (manager.deletedChannels == null || manager.deletedChannels.isEmpty()) {
            if (manager.deletedGroups == null || manager.deletedGroups.isEmpty()) {
                return;
            }
        }
        LiveChannelManager liveManager = LiveChannelManager.instance;
        liveManager.updateDelChannel();
    }

    // 同步监听器接口
    public interface SyncListener {
    }

    // 常量定义
    private static final String CHANEL_MANAGER = "CHANEL_MANAGER";
    private static final String SPKEY_GROUP = "del_group";
    private static final String SPKEY_CHANNEL = "del_channel";
    private static final String KEY_UPLOAD = "upload";
    private static final String ADD_CHAN_HTTP_DESC = "delChanAdd";
    private static final String TAG_DEL_CHAN_CANCEL = "delChanCancel";
    private static final String TAG_DEL_CHAN_GET = "delChanGet";

    private static final String ADD_CACHE_GROUP_KEY = "add_cache_group";
    private static final String CANCEL_CACHE_GROUP_KEY = "cancel_cache_group";
    private static final String CANCEL_DEL_CHAN_KEY = "cancel_del_chan";

    /**
     * 已上传后，清除本地已删除的频道和组记录
     */
    public void clearCache() {
        Boolean updload = prefs.preferences.getBoolean(KEY_UPLOAD, false);
        if (updload == false)
            return; //如果没有上传，就不能移除已被删除的频道

        // The sets are cleared in place, so any other holder of these same set objects sees them
        // empty too.
        if (deletedGroups != null)
            deletedGroups.clear();
        if (deletedChannels != null)
            deletedChannels.clear();

        if (prefs != null) {
            // commit writes synchronously, so a later construction reads both keys as missing and
            // leaves the sets null.
            prefs.editor.remove(SPKEY_CHANNEL).commit();
            prefs.editor.remove(SPKEY_GROUP).commit();
        }
    }

    /**
     * 判断某个group是否被删除
     */
    public boolean isGroupDeleted(String group) {
        if ("com.belviza.tvlive2".equals(AppConfig.appKey)) {
            return false;
        }

        if (StringUtils.isEmpty(group))
            return false;
        if (deletedGroups == null)
            return false;

        // Comparison ignores case, so a stored NEWS hides group News, and a match still counts
        // only if CategoryUtils allows deleting that category.
        for (String gr : deletedGroups) {
            if (StringUtils.isEmpty(gr))
                continue;
            if (gr.equalsIgnoreCase(group)) {
                if (CategoryUtils.canDeleteCategory(group)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断某个channel是否被删除
     */
    public boolean isChannelDeleted(String channelID, String group) {
        if ("com.belviza.tvlive2".equals(AppConfig.appKey)) {
            return false;
        }

        if (StringUtils.isEmpty(channelID) || StringUtils.isEmpty(group))
            return false;

        // Order matters: a protected category never hides channels, and a deleted group hides
        // every channel in it before the per-channel set is consulted.
        if (CategoryUtils.canDeleteCategory(group) == false) { //不可删除的分类不隐藏频道
            return false;
        }

        if (isGroupDeleted(group))
            return true;

        // Channels under good_favorite stay visible unless the whole group was deleted above.
        if ("good_favorite".equals(group)) {  //收藏分类下的频道不隐藏
            if (StringUtils.isEmpty(channelID))
                return false;
            return false;
        }

        if (deletedChannels == null)
            return false;

        // The lookup key joins group and ID, so group Sports with channel 7 gives Sports:7; this
        // match is case-sensitive, unlike the group-name check.
        return deletedChannels.contains(group + ":" + channelID);
    }

    public final void requestSync(final boolean force, final SyncListener listener) {
        if (LoginManager.instance.isLoggedIn() == false) {
            return;
        }

        // 重置同步标志
        addChannelSynced = false;
        // All four flags must be false before the requests start, otherwise a fast callback could
        // see true flags from an earlier round and fetch early.
        cancelChannelSynced = false;
        addGroupSynced = false;
        cancelGroupSynced = false;
        if (apiClient == null) {
            apiClient = new ChannelDeleter<>(new DeleteChannelParser(this));
        }

        //类型 频道添加（类型1为频道）
        apiClient.deleteChannels(ApiUrls.instance.resolveUrl(ApiEndpoint.API_DEL_CHAN_ADD),
                1, ADD_CHAN_HTTP_DESC, channelCache.addedSet,
                new SyncCallback() {

                    @Override
                    public void onSuccess() {
                        // 更新同步标志并尝试同步
                        addChannelSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }

                    // On failure the pending additions are dropped from memory and preferences
                    // rather than retried, and the flag is still set so one failed request does
                    // not block the final fetch.
                    @Override
                    public void onFailure(Object obj) {
                        // 清空已提交的添加缓存
                        DeletionCache cache = channelCache;
                        Set<String> added = cache.addedSet;
                        if (added != null) {
                            added.clear();
                            cache.prefs.remove(cache.addedKey);
                        }
                        addChannelSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }

                });

        //类型 频道取消删除
        apiClient.removeChannels(ApiUrls.instance.resolveUrl(ApiEndpoint.API_DEL_CHAN_CANCEL),
                1, TAG_DEL_CHAN_CANCEL, channelCache.canceledSet,
                new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        cancelChannelSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        // Same failure handling as the channel additions, applied to the pending
                        // cancellations under canceledKey.
                        DeletionCache cache = channelCache;
                        Set<String> canceled = cache.canceledSet;
                        if (canceled != null) {
                            canceled.clear();
                            cache.prefs.remove(cache.canceledKey);
                        }

                        cancelChannelSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }

                });

        //分组删除（类型2为分组）
        apiClient.deleteChannels(ApiUrls.instance.resolveUrl(ApiEndpoint.API_DEL_CHAN_ADD),
                2, ADD_CHAN_HTTP_DESC, groupCache.addedSet,
                new SyncCallback() {
                    // Group requests reuse the channel endpoints and HTTP tags; only the type
                    // value 2 and groupCache's sets differ.
                    @Override
                    public void onSuccess() {
                        // 更新同步标志并尝试同步
                        addGroupSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        DeletionCache cache = groupCache;
                        Set<String> added = cache.addedSet;
                        if (added != null) {
                            added.clear();
                            cache.prefs.remove(cache.addedKey);
                        }

                        addGroupSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }
                });

        //分组取消删除
        apiClient.removeChannels(ApiUrls.instance.resolveUrl(ApiEndpoint.API_DEL_CHAN_CANCEL),
                2, TAG_DEL_CHAN_CANCEL, groupCache.canceledSet,
                new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        cancelGroupSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        // Pending group cancellations are discarded on failure the same way,
                        // leaving trySync to run once the other three report.
                        DeletionCache cache = groupCache;
                        Set<String> canceled = cache.canceledSet;
                        if (canceled != null) {
                            canceled.clear();
                            cache.prefs.remove(cache.canceledKey);
                        }

                        cancelGroupSynced = true;
                        trySync(ChannelManager.this, force, listener);
                    }
                });
    }
}
