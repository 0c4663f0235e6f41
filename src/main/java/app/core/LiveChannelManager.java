/*
 * Holds the app's shared channel-list state and answers channel and category lookups against the
 * current official data source, mixing in local, custom, favorite and privileged lists kept by
 * other managers. init stores the context and source, binds observers and starts a load. When the
 * bound source reports event 2, officialDataObserver rebuilds local channels, schedules a
 * throttled group reload, may auto-play the boot channel and broadcasts UPDATE_CHANNEL_DATA. Login
 * loads a second source into pendingDataSource, which applyPendingData swaps in; logout rebinds
 * and refreshes the existing source.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.BaseOfficialDataSource;
import com.ralredor.tvcore.epg.CategoryChasInfo;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.epg.OfficialDataSource;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.login.favorite.FavoriteConverter;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.status.StatusManager;
import com.iflytek.xiri.AppService;
import com.iflytek.xiri.video.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager responsible for maintaining the list of channels
 *
 */
public class LiveChannelManager {

    /**
     * Shared instance; several paths (getChannelCount, getAllDelChannels, updateChannelData,
     * sendUpdateBroadcast) go through it rather than through this, so a separately created manager
     * would not see those reads and writes.
     */
    public static LiveChannelManager instance = new LiveChannelManager();

    private static final String TAG = "LiveChannelManager";

    /**
     * Registered by init for the IP_INFO_SYNCED action; it only asks RegionManager to refresh and
     * does not rebuild any channel list itself.
     */
    public static class IpInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RegionManager.getInstance().refresh();
        }
    }

    /**
     * 全局上下文
     */
    public Context context;

    /**
     * 当前使用的官方数据源
     */
    public BaseOfficialDataSource dataSource;

    /**
     * 临时的官方数据源
     */
    public BaseOfficialDataSource pendingDataSource;

    /**
     * 数据是否待刷新
     */
    public boolean refreshPending = false;

    /**
     * 登录切换官方数据源中
     */
    public boolean loginSwitching = false;

    /**
     * Bound to the active source by bindDataSource. Event 2 runs the whole refresh chain; event 1
     * and any other value are ignored.
     */
    public IDataSource.DataObserver officialDataObserver = new IDataSource.DataObserver() {
        @Override
        public void onChange(int event) {
            Logger2.info(TAG, "official data:" + event);
            switch (event) {
                case 1:
                    break;
                case 2:
                    // On the main thread the chain is moved to a background task because it builds
                    // lists and broadcasts; on any other thread it runs inline in the same order.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        new SafeAsyncTask2() {
                            @Override
                            public Object doInBackgroundSafely() {
                                updateChannelData();
                                scheduleUpdate(LiveChannelManager.this);
                                loadFirstPlayChannel();
                                HotPresenter.refresh();
                                sendUpdateBroadcast(context);
                                return null;
                            }
                        }.execute();
                    } else {
                        updateChannelData();
                        scheduleUpdate(LiveChannelManager.this);
                        loadFirstPlayChannel();
                        HotPresenter.refresh();
                        sendUpdateBroadcast(context);
                    }
                    break;
            }
        }
    };

    /**
     * Attached only to pendingDataSource during login. refreshPending is set only inside
     * applyPendingData, so this path applies the pending source only after an earlier
     * applyPendingData call left the flag set, for example because the pending list was still
     * empty at that time.
     */
    public IDataSource.DataObserver refreshObserver = new IDataSource.DataObserver() {
        @Override
        public void onChange(int event) {
            Logger2.info(TAG, "refresh data:" + event);
            switch (event) {
                case 1:
                    break;
                case 2:
                    if (refreshPending) {
                        applyPendingData();
                    }
                    break;
            }
        }
    };

    /**
     * 是否节流,避免在短时间内触发多次刷新列表
     */
    public boolean throttled = false;

    /**
     * Uptime in milliseconds of the last started group reload, -1 before the first; scheduleUpdate
     * compares against it when throttled.
     */
    public long lastUpdateTime = -1;

    /**
     * Flattens every category's channels into one list: regular categories in list order first,
     * then favorites, then privileged channels, whatever position those two categories hold. A
     * channel in two categories appears twice. Returns null with no categories, and an empty list
     * when categories exist but none yield channels.
     */
    public List<ChannelGroupOuterClass.Channel> getAllChannels() {
        List<ChannelGroupOuterClass.ChannelGroup> categories = getCategoryList();
        if (categories != null && categories.size() > 0) {
            List<ChannelGroupOuterClass.Channel> allChannels = new ArrayList<>();
            List<ChannelGroupOuterClass.Channel> favoriteList = null;
            List<ChannelGroupOuterClass.Channel> goodList = null;
            for (ChannelGroupOuterClass.ChannelGroup category : categories) {
                if (category == null) {
                    continue;
                }
                // Favorite and privileged lists are held back and appended after the loop, so
                // first-match searches such as getChannelByNum and getChannelByName prefer regular
                // categories.
                if (CategoryUtils.isFavoriteCategory(category)) {
                    favoriteList = FavoriteManager.instance.favoriteChannels;
                    continue;
                }
                if (CategoryUtils.isGoodCategory(category)) {
                    goodList = PrivilegeManager.instance.getGoodChannels();
                    continue;
                }
                List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(category);
                if (channels != null) {
                    allChannels.addAll(channels);
                }
            }
            if (favoriteList != null && !favoriteList.isEmpty()) {
                allChannels.addAll(favoriteList);
            }
            if (goodList != null && !goodList.isEmpty()) {
                allChannels.addAll(goodList);
            }
            return allChannels;
        }
        return null;
    }

    public boolean hasChannels() {
        // True once any category yields a non-empty list through getChannelsOf, so local, custom,
        // favorite and privileged lists count, not only the source's own channels; null categories
        // reach getChannelsOf, which returns null for them.
        if (dataSource == null) {
            return false;
        }
        List<ChannelGroupOuterClass.ChannelGroup> categories = dataSource.getCategoryList();
        if (categories != null && !categories.isEmpty()) {
            for (ChannelGroupOuterClass
                    .ChannelGroup category : categories) {
                List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(category);
                if (channels != null && !channels.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按序号查找频道
     *
     * @param number 序号
     * @return 频道
     */
    public ChannelGroupOuterClass.Channel getChannelByNum(int number) {
        // Linear search in getAllChannels order, first match wins: if number 5 is in both a
        // regular category and favorites, the regular entry is returned.
        List<ChannelGroupOuterClass.Channel> channels = getAllChannels();
        if (channels != null && channels.size() > 0) {
            for (ChannelGroupOuterClass.Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                if (channel.getNum() == number) {
                    return channel;
                }
            }
        }
        return null;
    }

    public boolean hasCategoryOfType(String type) {
        // Case-insensitive match of type against each category's getType; false for an empty type
        // or no source.
        if (TextUtils.isEmpty(type) || dataSource == null) {
            return false;
        }
        List<ChannelGroupOuterClass.ChannelGroup> categories = getCategoryList();
        if (categories != null && categories.size() > 0) {
            for (ChannelGroupOuterClass
                    .ChannelGroup group : categories) {
                if (group == null) {
                    continue;
                }
                if (type.equalsIgnoreCase(group.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化频道列表管理对象
     *
     * @param context    上下文
     * @param dataSource 数据源
     */
    public void init(Context context, BaseOfficialDataSource dataSource) {
        // Both fields must be set before reloadChannels, which dereferences dataSource and binds
        // observers to it.
        this.context = context;
        this.dataSource = dataSource;

        reloadChannels();

        // The returned code is not used here.
        RegionManager.getInstance().getRegionCode();
        // Login and logout now reach onLogin and switchToOfficialData through ManagerListener.
        LoginManager.instance.loginListener = new ManagerListener(this);
        try {
            // The null check keeps repeated init calls from registering a second receiver; any
            // registration exception is swallowed so init still returns normally.
            if (ipReceiver == null && context != null) {
                ipReceiver = new IpInfoReceiver();
                IntentFilter filter = new IntentFilter("com.ralredor.action.IP_INFO_SYNCED");
                context.registerReceiver(ipReceiver, filter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-null once init has registered the IP receiver.
     */
    public IpInfoReceiver ipReceiver;

    public static void onLogin(final LiveChannelManager manager) {
        // loginSwitching stays true until applyPendingData finishes, and while it is set
        // updateChannelData does not touch the local official category.
        manager.loginSwitching = true;
        if (manager.dataSource != null) {
            manager.dataSource.removeFlowAdData();
        }
        //登录后合并本地收藏
        FavoriteManager favoriteManager = FavoriteManager.instance;
        List<FavoriteInfo> favorites = null;
        Logger2.warn("FavoriteManager", "login success");
        // Set on every login before the favorite merge starts.
        favoriteManager.prefs.editor.putBoolean("NEED_CLEAR_LOGIN_DATA", true).apply();
        Set<String> favoriteIds = favoriteManager.favoriteKeys;
        // Local favorite keys are pushed to the server; if there are none, or none parse, server
        // favorites are pulled instead.
        if (favoriteIds != null && !favoriteIds.isEmpty()) {
            for (String favoriteId : favoriteManager.favoriteKeys) {
                // A key that parses to null is dropped rather than failing the whole merge.
                FavoriteInfo info = FavoriteConverter.parse(favoriteId);
                if (info != null) {
                    if (favorites == null) {
                        favorites = new ArrayList<>();
                    }
                    favorites.add(info);
                }
            }
            if (favorites != null && !favorites.isEmpty()) {
                favoriteManager.remoteRepository.syncAddFavorites(favorites, new CallbackAdapter(favoriteManager));
            } else {
                favoriteManager.syncFromServer();
            }
        } else {
            favoriteManager.syncFromServer();
        }
        // Without a pending source one is created only when AppConfig.callback is set; otherwise
        // the method returns here with loginSwitching still true and no pending load started.
        if (manager.pendingDataSource == null) {
            AppConfigListener adFlow = AppConfig.callback;
            if (adFlow == null) {
                return;
            }
            manager.pendingDataSource = new OfficialDataSource(manager.context);
        }
        // Ad data is reset and all observers removed before refreshObserver is attached, so only
        // the login swap path reacts when this source finishes loading.
        manager.pendingDataSource.removeFlowAdData();
        manager.pendingDataSource.addFlowAdData();
        manager.pendingDataSource.removeAllDataObserver();
        manager.pendingDataSource.registerDataObserver(manager.refreshObserver);
        manager.pendingDataSource.refreshFromServer();
    }

    /**
     * Logout handler: clears login favorites and the channel cache, resets ad data on the existing
     * dataSource, rebinds the standard observers and refreshes it, so officialDataObserver drives
     * the rebuild. pendingDataSource keeps its object but loses its ad data.
     */
    public static void switchToOfficialData(LiveChannelManager manager) {
        if (manager.pendingDataSource != null) {
            manager.pendingDataSource.removeFlowAdData();
        }
        FavoriteManager.instance.clearLoginData();
        ChannelManager.getInstance(manager.context).clearCache();
        manager.dataSource.removeFlowAdData();
        manager.dataSource.addFlowAdData();
        manager.bindDataSource(manager.dataSource);
        manager.dataSource.refreshFromServer();
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getCategoryList() {
        // getCategoryList feeds the lookups; getAllCategoryList below is the set scanned for
        // deleted channels.
        if (dataSource != null) {
            return dataSource.getCategoryList();
        }
        return null;
    }

    public int getChannelCount(ChannelGroupOuterClass.ChannelGroup category) {
        // Counts through the same special lists as getChannelsOf and returns 0 for a null category
        // or list; regular categories are resolved on the shared instance, not on this.
        if (category == null) {
            return 0;
        }
        List<ChannelGroupOuterClass.Channel> channels;
        if (CategoryUtils.isFavoriteCategory(category)) {
            channels = FavoriteManager.instance.favoriteChannels;
        } else if (CategoryUtils.isGoodCategory(category)) {
            channels = PrivilegeManager.instance.getGoodChannels();
        } else {
            channels = instance.getChannelsOf(category);
        }
        return channels != null ? channels.size() : 0;
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getAllCategoryList() {
        if (dataSource != null) {
            return dataSource.getAllCategoryList();
        }
        return null;
    }

    public List<ChannelGroupOuterClass.Channel> getChannelsOf(ChannelGroupOuterClass.ChannelGroup category) {
        // Resolves a category by kind, checked in this order: local setting (localChannels from
        // updateChannelData, returned as the same list object), custom (visible custom channels),
        // favorite, privileged, then the source's own list; null without a source.
        if (category == null) {
            return null;
        }
        if (CategoryUtils.isLocalSetting(category)) {
            return localChannels;
        }

        if (CategoryUtils.isCustomCategory(category)) {
            return CustomChannelManager.getInstance(context).visibleChannels;
        }

        if (CategoryUtils.isFavoriteCategory(category)) {
            return FavoriteManager.instance.favoriteChannels;
        }

        if (CategoryUtils.isGoodCategory(category)) {
            return PrivilegeManager.instance.getGoodChannels();
        }

        if (dataSource != null) {
            return dataSource.getChannelList(category);
        }

        return null;
    }

    /**
     * 汇总所有分类的删除频道列表
     *
     * @return 频道列表，没有时返回null
     */
    public List<ChannelGroupOuterClass.Channel> getAllDelChannels() {
        // Concatenates the deleted list of each category in getAllCategoryList, but a custom
        // category adds all custom channels instead. Returns null, not an empty list, when nothing
        // was added.
        if (dataSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> categories = LiveChannelManager.instance.getAllCategoryList();
        List<ChannelGroupOuterClass.Channel> channels = null;
        if (categories != null && categories.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup category : categories) {
                if (category == null) {
                    continue;
                }
                List<ChannelGroupOuterClass.Channel> tempChannels = null;
                if (CategoryUtils.isCustomCategory(category)) {
                    tempChannels = CustomChannelManager.getInstance(context).allChannels;
                } else {
                    tempChannels = dataSource.getDelChannelList(category);
                }
                if (tempChannels != null) {
                    if (channels == null) {
                        channels = new ArrayList<>();
                    }
                    channels.addAll(tempChannels);
                }
            }
        }
        return channels;
    }

    /**
     * 获取第一个频道
     */
    public ChannelGroupOuterClass.Channel getFirstChannel() {
        // Returns the first non-null channel of the first non-favorite category that has one;
        // favorites are tried only after every other category came up empty. Privileged categories
        // are not skipped, so if one comes first its channel is returned.
        List<ChannelGroupOuterClass.ChannelGroup> categories = getCategoryList();
        if (categories != null && categories.size() > 0) {
            List<ChannelGroupOuterClass.Channel> channels = null;
            boolean hasFavCategory = false;
            for (ChannelGroupOuterClass.ChannelGroup category : categories) {
                if (category == null) {
                    continue;
                }
                if (!CategoryUtils.isFavoriteCategory(category)) {
                    channels = getChannelsOf(category);
                    if (channels != null && !channels.isEmpty()) {
                        for (ChannelGroupOuterClass.Channel channel : channels) {
                            if (channel != null) {
                                return channel;
                            }
                        }
                    }
                } else {
                    hasFavCategory = true;
                }
            }
            //遍历完没有找到非收藏分类的频道
            if (hasFavCategory) {
                channels = FavoriteManager.instance.favoriteChannels;
                if (channels != null && !channels.isEmpty()) {
                    for (ChannelGroupOuterClass.Channel channel : channels) {
                        if (channel != null) {
                            return channel;
                        }
                    }
                }
            }
        }
        return null;
    }

    public ChannelGroupOuterClass.Channel getFirstGroupChannel() {
        // First non-null channel of the category whose type is gqty (case-insensitive); null when
        // that category is absent because getChannelsOf(null) returns null.
        List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(getGroupByType("gqty"));
        if (channels != null && !channels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel channel : channels) {
                if (channel != null) {
                    return channel;
                }
            }
        }


        return null;
    }

    public int indexOfGroup(ChannelGroupOuterClass.ChannelGroup category) {
        // Position by equals in the category list; -1 for null, no categories or no match.
        if (category == null) {
            return -1;
        }
        List<ChannelGroupOuterClass.ChannelGroup> categories = getCategoryList();
        if (categories != null && categories.size() > 0) {
            return categories.indexOf(category);
        }
        return -1;
    }


    /**
     * 更新gw状态
     */
    public void refreshGwState() {
        // No-op without a source.
        if (dataSource != null) {
            dataSource.gwStateUpdate();
        }
    }

    public ChannelGroupOuterClass.Channel getChannelByName(String name) {
        // Exact, case-sensitive name match in getAllChannels order; null for an empty name or no
        // channels.
        List<ChannelGroupOuterClass.Channel> channels = getAllChannels();
        if (channels != null && !channels.isEmpty() && !TextUtils.isEmpty(name)) {
            for (ChannelGroupOuterClass.Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                if (name.equals(channel.getName())) {
                    return channel;
                }
            }
        }
        return null;
    }

    public boolean isVip(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getIsVip();
    }

    public boolean isAdChannel(ChannelGroupOuterClass.Channel channel) {
        // An ad-flagged channel counts only when getGroupOfChannel finds its group and that group
        // is not gw; with no group found the result is false.
        if (channel == null) {
            return false;
        }
        if (!ChannelUtils.isAdChannel(channel)) {
            return false;
        }
        ChannelGroupOuterClass.ChannelGroup category = getGroupOfChannel(channel);
        return category != null && !CategoryUtils.isGw(category);
    }

    public boolean isLockedOrHall(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // True if the channel is locked or a viewing-hall channel.
        return ChannelUtils.isLock(channel) || ChannelUtils.isViewingHall(channel);
    }

    /**
     * 通过频道id查找频道
     */
    public ChannelGroupOuterClass.Channel getChannelById(String id) {
        // Null for an empty id or no source.
        if (TextUtils.isEmpty(id) || dataSource == null) {
            return null;
        }
        //先获取所有分类
        List<ChannelGroupOuterClass.ChannelGroup> groupList = getCategoryList();
        if (groupList != null && groupList.size() > 0) {
            // Ids starting with custom_ are searched only among visible custom channels. Other ids
            // use each category's id-to-index map when the source has CategoryChasInfo for it;
            // categories without info are gathered and scanned linearly after the loop, e.g. a
            // local-category id absent from every map is found in that final scan.
            boolean isCustomChannel = id.startsWith("custom_");
            List<ChannelGroupOuterClass.Channel> allChannels = null;
            for (ChannelGroupOuterClass.ChannelGroup group : groupList) {
                if (group == null) {
                    continue;
                }
                if (isCustomChannel) {
                    if (CategoryUtils.isCustomCategory(group)) {
                        allChannels = CustomChannelManager.getInstance(context).visibleChannels;
                        if (allChannels != null && !allChannels.isEmpty()) {
                            for (ChannelGroupOuterClass.Channel channel : allChannels) {
                                if (channel == null) {
                                    continue;
                                }
                                if (id.equals(channel.getId())) {
                                    return channel;
                                }
                            }
                        }
                        // Returning here ends the whole search at the first custom category, found
                        // or not; with no custom category the final scan runs on a null list and
                        // null is returned.
                        return null;
                    }
                } else {
                    CategoryChasInfo info = dataSource.getChannelsInfo(group);
                    if (info == null) {
                        List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(group);
                        if (channels != null && !channels.isEmpty()) {
                            if (allChannels == null) {
                                allChannels = new ArrayList<>();
                            }
                            allChannels.addAll(channels);
                        }
                    } else {
                        // The map gives a position in getValidChannels, so a hit needs no scan.
                        if (info.getValidIdIndexMap() != null && !info.getValidIdIndexMap()
                                .isEmpty()) {
                            Integer index = info.getValidIdIndexMap().get(id);
                            if (index != null) {
                                return info.getValidChannels().get(index);
                            }
                        }
                    }
                }
            }
            if (allChannels != null && !allChannels.isEmpty()) {
                for (ChannelGroupOuterClass.Channel channel : allChannels) {
                    if (channel == null) {
                        continue;
                    }
                    if (id.equals(channel.getId())) {
                        return channel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查找来源id，先有效列表查找，再删除列表查找
     */
    public ChannelGroupOuterClass.Channel findChannelById(String id) {
        // Two passes: first the valid-id maps of the categories from getCategoryList, then deleted
        // lists. Only categories with CategoryChasInfo are searched in either pass, unlike
        // getChannelById.
        if (dataSource == null || StringUtils2.isEmpty(id)) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> groupList = getCategoryList();
        if (groupList != null && groupList.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup group : groupList) {
                if (group == null) {
                    continue;
                }

                CategoryChasInfo info = dataSource.getChannelsInfo(group);
                if (info != null && info.getValidIdIndexMap() != null && !info
                        .getValidIdIndexMap().isEmpty()) {
                    Integer index = info.getValidIdIndexMap().get(id);
                    if (index != null) {
                        return info.getValidChannels().get(index);
                    }
                }
            }

            List<ChannelGroupOuterClass.Channel> allDelChannels = null;
            List<ChannelGroupOuterClass.ChannelGroup> allCategoryList = getAllCategoryList();
            for (ChannelGroupOuterClass.ChannelGroup allCategory : allCategoryList) {
                if (allCategory == null) {
                    continue;
                }
                // A category's whole deleted list is gathered only when ChannelManager marks this
                // id as deleted for that category's type; the gathered lists are then scanned for
                // the exact id.
                if (ChannelManager.getInstance(context).isChannelDeleted(id, allCategory.getType())) {
                    CategoryChasInfo info = dataSource.getChannelsInfo(allCategory);
                    if (info != null && info.getDelChannels() != null) {
                        if (allDelChannels == null) {
                            allDelChannels = new ArrayList<>();
                        }
                        allDelChannels.addAll(info.getDelChannels());
                    }
                }
            }
            if (allDelChannels != null && !allDelChannels.isEmpty()) {
                for (ChannelGroupOuterClass.Channel channel : allDelChannels) {
                    if (channel == null) {
                        continue;
                    }
                    if (id.equals(channel.getId())) {
                        return channel;
                    }
                }
            }
        }

        return null;
    }


    public ChannelGroupOuterClass.ChannelGroup getGroupOfChannel(ChannelGroupOuterClass.Channel channel) {
        // Finds the group holding the channel in the same order as getAllChannels: regular
        // categories first via indexOfChannel, then favorites, then privileged channels. A channel
        // in several regular categories returns the earliest one.
        if (channel == null || dataSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> groups = getCategoryList();
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> favoriteChannels = null;
        ChannelGroupOuterClass.ChannelGroup favoriteGroup = null;
        List<ChannelGroupOuterClass.Channel> goodChannels = null;
        ChannelGroupOuterClass.ChannelGroup goodGroup = null;

        for (ChannelGroupOuterClass.ChannelGroup category : groups) {
            if (category == null) {
                continue;
            }
            if (CategoryUtils.isFavoriteCategory(category)) {
                favoriteChannels = FavoriteManager.instance.favoriteChannels;
                favoriteGroup = category;
                continue;
            }
            if (CategoryUtils.isGoodCategory(category)) {
                goodChannels = PrivilegeManager.instance.getGoodChannels();
                goodGroup = category;
                continue;
            }
            // Passing null lets indexOfChannel pick the list itself, from the id map or
            // getChannelsOf.
            int index = indexOfChannel(category, channel, null);
            if (index >= 0) {
                return category;
            }
        }

        if (favoriteChannels != null && !favoriteChannels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel tChannel : favoriteChannels) {
                if (tChannel == null) {
                    continue;
                }
                if (channel.equals(tChannel)) {
                    return favoriteGroup;
                }
            }
        }
        if (goodChannels != null && !goodChannels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel tChannel : goodChannels) {
                if (tChannel == null) {
                    continue;
                }
                if (channel.equals(tChannel)) {
                    return goodGroup;
                }
            }
        }
        return null;
    }


    /**
     * 查找频道在指定分类或频道中的下标
     *
     * @param category 分类
     * @param channel  频道
     * @param channels 频道列表
     * @return 频道下标，失败返回-1
     */
    public int indexOfChannel(ChannelGroupOuterClass.ChannelGroup category, ChannelGroupOuterClass.Channel channel, List<ChannelGroupOuterClass.Channel> channels) {
        // Returns -1 for a null category, channel or source.
        if (category == null || channel == null || dataSource == null) {
            return -1;
        }
        CategoryChasInfo info = dataSource.getChannelsInfo(category);
        // Without CategoryChasInfo the given list is scanned by equals; if none is given, rebo
        // categories use the hot list from HotPresenter and the rest use getChannelsOf.
        if (info == null) {
            if (channels == null) {
                if (CategoryUtils.isRebo(category)) {
                    channels = HotPresenter.getReboChannels();
                } else {
                    channels = getChannelsOf(category);
                }
            }
            if (channels != null && !channels.isEmpty()) {
                for (int i = 0; i < channels.size(); i++) {
                    ChannelGroupOuterClass.Channel ch = channels.get(i);
                    if (ch == null) {
                        continue;
                    }
                    if (ch.equals(channel)) {
                        return i;
                    }
                }
            }
            return -1;
        } else {
            // With CategoryChasInfo the lookup goes by channel id through the valid-id map.
            ArrayMap<String, Integer> map = info.getValidIdIndexMap();
            if (map == null || map.isEmpty()) {
                return -1;
            }
            // If the mapped entry is not equal, the scan goes forward from that index for an equal
            // channel; failing that the mapped index is still returned, so a matching id alone is
            // enough. Example: map gives 3, entries 3 and 4 differ, entry 5 is equal, result 5;
            // with no equal entry the result is 3.
            Integer number = map.get(channel.getId());
            if (number != null) {
                if (channel.equals(info.getValidChannels().get(number))) {
                    return number;
                }
                for (int i = number; i < info.getValidChannels().size(); i++) {
                    ChannelGroupOuterClass.Channel ch = info.getValidChannels().get(i);
                    if (ch == null) {
                        continue;
                    }
                    if (ch.equals(channel)) {
                        return i;
                    }
                }
                return number;
            }
            return -1;
        }
    }

    /**
     * 更新电视频道列表
     *
     * @param manager      频道管理器
     * @param channels     频道列表
     * @param channelItems 用于存放转换结果的列表
     * @return 更新成功或失败
     */
    public static boolean pushToTvChannels(LiveChannelManager manager, List<ChannelGroupOuterClass.Channel> channels, ArrayList<ChannelItem> channelItems) {
        // Appends one ChannelItem per non-null channel (name, number as a decimal string,
        // cachehours 0) to the caller's list, then passes that whole list, including any items
        // already in it, to AppService.updateTVChannel. True only if that call did not throw; a
        // null or empty input skips it and returns false.
        boolean updated = false;
        if (channels != null && !channels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                ChannelItem channelItem = new ChannelItem();
                channelItem.name = channel.getName();
                channelItem.number = String.valueOf(channel.getNum());
                channelItem.cachehours = 0;
                channelItems.add(channelItem);
            }
            try {
                Logger2.warn(TAG, "updateTVChannel：" + channelItems.size());
                AppService.updateTVChannel(manager.context, channelItems);
                updated = true;
            } catch (Exception e) {
                Logger2.warn(TAG, "", e);
            }
        }
        return updated;
    }

    public void reloadChannels() {
        // Any pending source loses its ad data; the active source gets its ad data reset.
        if (pendingDataSource != null) {
            pendingDataSource.removeFlowAdData();
        }

        dataSource.removeFlowAdData();
        dataSource.addFlowAdData();

        // Observers are bound before load, so change events raised by load reach
        // officialDataObserver.
        bindDataSource(dataSource);
        dataSource.load();
    }

    public final void bindDataSource(IDataSource dataSource) {
        // Removing every observer first drops refreshObserver or any other attached one;
        // FavoriteManager's observer is then registered ahead of officialDataObserver.
        dataSource.removeAllDataObserver();
        dataSource.registerDataObserver(FavoriteManager.instance.dataObserver);
        dataSource.registerDataObserver(officialDataObserver);
    }

    /**
     * When false, loadFirstPlayChannel never starts playback.
     */
    public boolean autoPlayFirst = true;
    /**
     * Set while a channel list request is wanted; cleared when the dialog that asked for it closes.
     */
    public boolean requestChannelList;

    /**
     * Id last auto-played by loadFirstPlayChannel; stops each data refresh from replaying the same
     * boot channel. Empty means none yet.
     */
    public String lastPlayedId = "";

    /**
     * 如果存在频道数据,播放启动时的频道
     */
    public void loadFirstPlayChannel() {
        Logger2.info(TAG, "loadFirstPlayChannelInfo:" + hasChannels());
        // Plays the boot channel only when auto-play is on, the status manager is active and
        // channels exist, and only if its id differs from lastPlayedId; exceptions from lookup or
        // playback are swallowed.
        if (autoPlayFirst && StatusManager.isActive() && hasChannels()) {
            try {
                ChannelGroupOuterClass.Channel lastPlayChannel = BaseLiveController.getBootChannel(context);
                if (lastPlayChannel != null && (
                        TextUtils.isEmpty(lastPlayedId) || !lastPlayedId.equals(lastPlayChannel
                                .getId()))) {
                    PluginInvoker2.playChannel(lastPlayChannel.getId());
                    lastPlayedId = lastPlayChannel.getId();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 应用延时加载的数据
     */
    public void applyPendingData() {
        // The flag is set before the checks, so if the pending source is missing or still empty it
        // stays set and the next event 2 on refreshObserver calls this again.
        refreshPending = true;
        final BaseOfficialDataSource pending;
        // Taking and clearing the reference under the lock means two concurrent calls cannot both
        // apply the same pending source.
        synchronized (this) {
            if (pendingDataSource == null || pendingDataSource.getCategoryList() == null || pendingDataSource.getCategoryList().isEmpty()) {
                return;
            }
            pending = pendingDataSource;
            pendingDataSource = null;
        }
        new SafeAsyncTask2() {
            @Override
            public Object doInBackgroundSafely() {
                // The swap and everything after it run on a background task, following
                // officialDataObserver's chain but ending in a PLAY_CHANNEL broadcast with index
                // 1.
                dataSource = pending;
                // Called directly because the new source carries only refreshObserver until
                // bindDataSource at the end.
                FavoriteManager.instance.dataObserver.onChange(1);
                // loginSwitching is still true here, so local channels are rebuilt but
                // updateLocalOfficialCategory and its broadcast are skipped.
                updateChannelData();
                scheduleUpdate(LiveChannelManager.this);
                loadFirstPlayChannel();
                HotPresenter.refresh();
                sendPlayChannel(context, 1);
                refreshPending = false;
                loginSwitching = false;
                FavoriteManager.instance.loadAfterLogin();
                ChannelManager blacklist = ChannelManager.getInstance(context);
                // Skipped when AppConfig.appKey equals a fixed key; otherwise deleted groups and
                // channels are saved, the upload flag set and a sync requested.
                if (!"com.belviza.tvlive2".equals(AppConfig.appKey)) {
                    blacklist.groupCache.save(blacklist.deletedGroups);
                    blacklist.channelCache.save(blacklist.deletedChannels);
                    blacklist.prefs.editor.putBoolean("upload", true).apply();
                    blacklist.requestSync(true, null);
                }
                // Rebinding last replaces refreshObserver with the standard observers, so later
                // loads of this source go through officialDataObserver.
                bindDataSource(dataSource);
                return null;
            }
        }.execute();

    }

    /**
     * 后台更新删除的频道
     */
    public void updateDelChannel() {
        if (dataSource != null) {
            // No-op without a source; the update itself runs on a background task.
            new SafeAsyncTask2() {
                @Override
                public Object doInBackgroundSafely() {
                    dataSource.updateDelChannel();
                    return null;
                }
            }.execute();
        }
    }


    public void updateUserDefineCategory() {
        if (dataSource != null) {
            dataSource.updateUserDefineCategory();
        }
    }

    /**
     * 本地设置频道
     */
    public List<ChannelGroupOuterClass.Channel> localChannels;

    /**
     * 本地频道分类名称
     */
    public String localCategoryName;

    /**
     * Region-matched channels from the deleted lists, rebuilt by updateChannelData; null when
     * there is no region code or no deleted channels.
     */
    public List<ChannelGroupOuterClass.Channel> regionChannels;

    /**
     * 更新IP定位后的本地频道
     */
    public boolean updateChannelData() {
        // Rebuilds regionChannels, localChannels and localCategoryName from the region code and
        // city, then tells the source whether to show the local category. False only when there is
        // no source.
        if (dataSource == null) {
            return false;
        }
        // City filtering is off when AppConfig.appKey equals a fixed key; then every region
        // channel counts as matching.
        boolean supportRegion = !"com.belviza.tvlive2".equals(AppConfig.appKey);
        //更新地域
        String regionCode = RegionManager.getInstance().getRegionCode();
        List<ChannelGroupOuterClass.Channel> tempRegionChannels = null;
        // Candidates are the deleted lists of all categories, kept only when their area equals
        // regionCode.
        if (!TextUtils.isEmpty(regionCode)) {
            List<ChannelGroupOuterClass.Channel> channelList = null;
            channelList = new ArrayList<>();
            List<ChannelGroupOuterClass.ChannelGroup> groups = LiveChannelManager.instance.getAllCategoryList();
            List<ChannelGroupOuterClass.Channel> allChannels = null;
            if (groups != null && groups.size() > 0) {
                for (ChannelGroupOuterClass.ChannelGroup group : groups) {
                    if (group == null) {
                        continue;
                    }
                    List<ChannelGroupOuterClass.Channel> tempChannels = dataSource.getDelChannelList(group);
                    if (tempChannels != null) {
                        if (allChannels == null) {
                            allChannels = new ArrayList<>();
                        }
                        allChannels.addAll(tempChannels);
                    }
                }
            }
            if (allChannels != null && !allChannels.isEmpty()) {
                for (ChannelGroupOuterClass.Channel channel : allChannels) {
                    if (channel == null) {
                        continue;
                    }
                    if (!regionCode.equals(channel.getArea())) {
                        continue;
                    }
                    // channelList stays sorted by num with one entry per id, holding the highest
                    // num seen for that id; each entry stored is a copy rebuilt from the proto
                    // message.
                    if (channelList.isEmpty()) {
                        channelList.add(channel.toBuilder().build());
                        continue;
                    }
                    // firstAddIndex starts at the end (append); scanning backward, each entry with
                    // a larger num moves it down, so it ends at the first entry with a larger num.
                    int firstAddIndex = channelList.size();
                    int updateIndex = -1;
                    for (int i = channelList.size() - 1; i >= 0; i--) {
                        ChannelGroupOuterClass.Channel region = channelList.get(i);
                        if (region == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(channel.getId()) && channel.getId().equals(region
                                .getId())) {
                            // A same-id entry with an equal or larger num wins and the new channel
                            // is dropped.
                            if (channel.getNum() > region.getNum()) {
                                updateIndex = i;
                            } else {
                                // 已有序号不大于它的同id频道，不再插入
                                firstAddIndex = -1;
                                break;
                            }
                        }
                        if (channel.getNum() < region.getNum()) {
                            firstAddIndex = i;
                        }
                    }
                    // The replaced entry already sits at the insertion point, so it is overwritten
                    // in place.
                    if (updateIndex == firstAddIndex && updateIndex >= 0 && updateIndex < channelList.size()) {
                        channelList.set(firstAddIndex, channel.toBuilder().build());
                        continue;
                    }

                    // Example: list [A1, B3, C7], new B5: the scan gives firstAddIndex 2 and
                    // updateIndex 1; B3 is removed, the index drops to 1, and B5 is inserted,
                    // giving [A1, B5, C7].
                    if (updateIndex >= 0 && updateIndex < channelList.size()) {
                        channelList.remove(updateIndex);
                    }

                    if (firstAddIndex >= 0) {
                        // Removing an entry before the insertion point shifts it left by one.
                        if (updateIndex >= 0 && updateIndex < firstAddIndex) {
                            firstAddIndex--;
                        }
                        if (firstAddIndex > channelList.size()) {
                            firstAddIndex = channelList.size();
                        }
                        channelList.add(firstAddIndex, channel.toBuilder().build());
                    }
                }
                tempRegionChannels = channelList;
            }
        }
        // Assigned even when null, so a lost region code clears the previous region list.
        regionChannels = tempRegionChannels;
        boolean showLocalCategory = false;
        ArrayList<ChannelGroupOuterClass.Channel> nonCityChannels = new ArrayList<>();
        //过滤城市
        List<ChannelGroupOuterClass.Channel> matchCityChannels = new ArrayList<>();
        //默认城市，取不到时用定位城市
        String defaultCityId = LocationPrefs.instance.prefs.preferences.getString("CITY_CODE", "");
        if (StringUtils2.isEmpty(defaultCityId)) {
            defaultCityId = LocationPrefs.instance.getLocatedCityCode();
        }
        if (StringUtils2.isEmpty(defaultCityId)) {
            defaultCityId = "440100";
        }

        boolean hasLocalSetting = StringUtils2.isLocalEnabled(context);
        if (regionChannels != null && !regionChannels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel channel : regionChannels) {
                if (channel == null) {
                    continue;
                }
                // With local settings enabled, channels deleted from the local category are
                // skipped; every remaining channel makes the local category visible.
                if (hasLocalSetting && ChannelManager.getInstance(context).isChannelDeleted(channel
                        .getId(), "tvlive_setting_local_channel_identifier")) {
                    continue;
                }
                showLocalCategory = true;
                if (supportRegion) {
                    // A channel with an empty city matches whatever city is chosen.
                    if (defaultCityId.equals(channel.getCity()) || channel.getCity().isEmpty()) {
                        matchCityChannels.add(channel);
                    } else {
                        nonCityChannels.add(channel);
                    }
                } else {
                    matchCityChannels.add(channel);
                }
            }
        }


        // City matches are used whenever there are any; otherwise the other-city channels are
        // used, which may be an empty list.
        if (!matchCityChannels.isEmpty()) {
            localChannels = matchCityChannels;
        } else {
            localChannels = nonCityChannels;
        }

        ProRegionEntity region = RegionManager.getInstance().getRegion(regionCode);
        // Name is the region's name, or a fixed local label when the region is unknown, followed
        // by a fixed channel suffix.
        String regionName = region == null ? "本地" : region.getName();
        localCategoryName = new StringBuilder().append(regionName).append("频道").toString();
        // Both lists only gain channels after showLocalCategory is set, so the argument is true
        // exactly when some region channel survived filtering; a broadcast goes out only when the
        // source reports a change.
        if (!loginSwitching) {
            if (dataSource.updateLocalOfficialCategory(showLocalCategory || !matchCityChannels
                    .isEmpty() || !nonCityChannels.isEmpty())) {
                sendUpdateBroadcast(context);
            }
        }
        return true;
    }

    public boolean isCustomEmpty() {
        List<ChannelGroupOuterClass.Channel> customChannelsShow = CustomChannelManager
                .getInstance(context).visibleChannels;
        // True when the visible custom list is null or empty.
        return !(customChannelsShow != null && customChannelsShow.size() > 0);
    }

    public ChannelGroupOuterClass.ChannelGroup getGroupByType(String type) {
        // First case-insensitive type match among the categories; null for an empty type or no
        // match.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> groupList = getCategoryList();
        if (groupList != null && !groupList.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup group : groupList) {
                if (group == null) {
                    continue;
                }
                if (type.equalsIgnoreCase(group.getType())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * The local channels of one region: those of the local group whose area is the code (what
     * the channel menu lists for a region). Null for an empty code or when none match.
     */
    public List<ChannelGroupOuterClass.Channel> getChannelsOfArea(String code) {
        List<ChannelGroupOuterClass.Channel> result = null;
        // An empty code leaves localGroup null, so code.equals below is reached only with a
        // non-empty code.
        ChannelGroupOuterClass.ChannelGroup localGroup = TextUtils.isEmpty(code) ? null : getGroupByType(CategoryUtils.LOCAL_CHANNEL_IDENTIFIER);
        List<ChannelGroupOuterClass.Channel> localChannels = localGroup == null ? null : getChannelsOf(localGroup);
        if (localChannels != null) {
            for (ChannelGroupOuterClass.Channel channel : localChannels) {
                if (channel != null && code.equals(channel.getArea())) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(channel);
                }
            }
        }
        return result;
    }

    public boolean isBlocked(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // A null set means no channel is blocked.
        if (blockedChannelIds == null) {
            return false;
        }
        return blockedChannelIds.contains(channel.getId());
    }

    public Set<String> blockedChannelIds;

    public List<StreamEntry2> getChannelExtras(ChannelGroupOuterClass.Channel channel) {
        // Extra stream entries by channel id; null when the map is unset or has no entry.
        if (channel != null && channelExtrasMap != null && channelExtrasMap.containsKey(channel
                .getId())) {
            return channelExtrasMap.get(channel.getId());
        }
        return null;
    }

    public Map<String, List<StreamEntry2>> channelExtrasMap;

    /**
     * Seconds of trailer a locked channel may play, by channel id (TrailerCallback fills it).
     */
    public Map<String, Integer> timeDelays;

    public Map<String, Integer> channelIndexMap;

    /**
     * Whether channel data arrived since the live screen last started waiting for it.
     */
    public boolean dataReady;

    public boolean isDataReady() {
        // Needs both the flag and at least one channel now.
        return dataReady && hasChannels();
    }

    /**
     * The live screen starts waiting (false): channels loaded before it (the splash waits for them)
     * reach it as an UPDATE_CHANNEL_DATA once its receivers are registered.
     */
    public void setDataReady(boolean ready) {
        dataReady = ready;
        // Posting to the main looper sends the broadcast after current main-thread work, and
        // sendUpdateBroadcast sets dataReady back to true.
        if (!ready && hasChannels() && context != null) {
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendUpdateBroadcast(context);
                }
            });
        }
    }

    public static void sendUpdateBroadcast(Context context) {
        // Marks the shared instance ready, whichever instance caused the update, then sends
        // UPDATE_CHANNEL_DATA through LocalBroadcastManager, so only receivers in this process get
        // it.
        instance.dataReady = true;
        Intent intent = new Intent("com.ralredor.base.action.UPDATE_CHANNEL_DATA");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPlayChannel(Context context, int index) {
        // Carries index as an int extra; applyPendingData sends 1.
        Intent intent = new Intent("com.ralredor.base.action.PLAY_CHANNEL");
        intent.putExtra("com.ralredor.base.param.PLAY_CHANNEL", index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 刷新频道，节流时5秒内只刷新一次
     */
    public static void scheduleUpdate(LiveChannelManager manager) {
        // Unthrottled calls always start a ChannelGroupLoader and update lastUpdateTime. When
        // throttled, a call within 5000 ms of the last start is dropped, not deferred: last start
        // at 10000 ms, a call at 13000 is dropped and one at 15000 runs.
        if (!manager.throttled || SystemClock.uptimeMillis() - manager.lastUpdateTime >= 5000) {
            manager.lastUpdateTime = SystemClock.uptimeMillis();
            new ChannelGroupLoader(manager).execute();
        }
    }


}
