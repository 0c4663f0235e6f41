/*
 * Keeps the live-TV channel catalogue behind one shared instance. A loading source is fetched in
 * the background, and when its observer reports state 2 with a non-empty valid group list, it
 * becomes officialSource, which the query methods read. Each promotion rebuilds the region-matched
 * local channel lists, notifies the favourite store, starts a throttled channel push, records the
 * first-play channel and sends a local broadcast. Lookups combine the groups of officialSource
 * with lists kept by the favourite, good, find, custom and rebo singletons. init must run first so
 * context, observers and the receiver exist; onLogin swaps in a refresh observer whose state-2
 * event, like AppConfig's refresh callback, leads to reloadOfficialSource.
 */
package com.ralredor.tvcore.live;

import static com.ralredor.tvcore.epg.model.CategoryUtils.isCustomCategory;
import static com.ralredor.tvcore.epg.model.CategoryUtils.isFavoriteCategory;
import static com.ralredor.tvcore.epg.model.CategoryUtils.isFindCategory;
import static com.ralredor.tvcore.epg.model.CategoryUtils.isGoodCategory;
import static com.ralredor.tvcore.epg.model.CategoryUtils.isLocalSetting;
import static com.ralredor.tvcore.epg.model.CategoryUtils.isRebo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.CategoryChasInfo;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.epg.LiveChannelSource;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.iflytek.xiri.AppService;
import com.iflytek.xiri.video.channel.ChannelItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.AppConfig;
import common.AppEnv;
import common.CategoryAccessManager;
import common.ChannelSettingLoader;
import common.ChannelStreamSource;
import common.CityManager;
import app.core.CustomChannelManager;
import common.FavoriteInfoParser;
import common.FavoriteStore;
import app.core.FavoriteSyncCallback;
import common.FirstPlayRecord;
import common.GoodChannelManager;
import app.core.IndexMap;
import common.ListUtils;
import common.LocalBroadcastCompat;
import app.core.Logger2;
import common.PlayReportConfig;
import app.core.PlayerController;
import common.ReboController;
import common.RefreshFinishObserver;
import common.RegionManager;
import app.core.SafeAsyncTask2;
import common.SourceFactory;
import app.core.StringUtils;
import common.TvChannelSyncTask;
import common.UserDataManager;

public class LiveChannelManager {
    /**
     * PatchProxy checks this field on every guarded call; while it holds no patch, proxy reports
     * isSupported as false and the method's own body runs. When a patch is loaded, the patched
     * result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager singleton. getMatchIpChannels reads its groups from this instance and getChannelCount
     * delegates to it, so those paths always consult the shared instance even when called on
     * another object.
     */
    public static LiveChannelManager instance = new LiveChannelManager();
    public Context context;
    /**
     * Uptime in milliseconds at which init or loadData last started a load. It is static, so it is
     * shared by every instance.
     */
    public static long loadStartMillis = 0;
    /**
     * Set at the start of reloadOfficialSource and cleared at the end of its background task.
     * refreshDataObserver retries the promotion only while this is true, so a state-2 event that
     * arrives before any refresh request is ignored.
     */
    public boolean refreshPending = false;
    /**
     * Created once by initReceiver; the null check there keeps the receiver from being registered
     * twice.
     */
    public UpdateLocalReceiver updateReceiver;
    /**
     * True from onLogin until reloadOfficialSource's task finishes. While set,
     * officialDataObserver keeps the current officialSource instead of promoting loadingSource,
     * applyPendingSource targets loadingSource, and updateChannelLists skips the official
     * local-category update.
     */
    public boolean useLoadingSource = false;
    /**
     * The source all queries read. It stays null until the first successful promotion, so until
     * then most lookups return null, false, -1 or zero.
     */
    public BaseLiveChannelSource officialSource;
    /**
     * Source that is being fetched. It is set to null once it has been promoted, and ensureSource
     * creates a new one when it is null.
     */
    public BaseLiveChannelSource loadingSource;

    public Map<String, Integer> channelIndexMap;
    /**
     * Channels whose area equals the current area code, ordered as channels without a city, then
     * city matches, then other cities. getChannelsOfGroupAll serves this unfiltered list for the
     * local-setting group.
     */
    public List<Channel> regionChannels;
    /**
     * regionChannels without the channels the user stored under the local-channel setting
     * identifier. This is the list shown for the local-setting group.
     */
    public List<Channel> localChannels;
    /**
     * Display name built by updateLocalCategoryName from the region of the current area code.
     */
    public String localCategoryName;
    /**
     * IDs checked by isChannelLocked; when this is null, no channel counts as locked by ID.
     */
    public Set<String> lockedChannelIds;
    /**
     * Keyed by channel ID; each setChannelSources call replaces the previous list for that ID.
     */
    public Map<String, List<ChannelStreamSource>> channelSourceMap;//记录频道源的集合

    /**
     * Registered on each loading source by registerSource, and on officialSource again after
     * reloadOfficialSource, so it receives the state changes of whichever source is current.
     */
    public IDataSource.DataObserver officialDataObserver = new IDataSource.DataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChange(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2616, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Logger2.debug("LiveChannelManager", "official data:" + state);
            // Only state 2 leads to work; any other state is only logged.
            if (state == 2) {
                // The pending loadingSource is preferred unless a login refresh is running, in
                // which case the current officialSource is checked instead.
                BaseLiveChannelSource loadedSource = officialSource;
                if (!useLoadingSource && loadingSource != null) {
                    loadedSource = loadingSource;
                }
                // If the load produced no valid groups, the observer returns without changing
                // anything, so an empty fetch does not replace a working catalogue.
                if (loadedSource == null || loadedSource.getValidGroupList() == null ||
                        loadedSource.getValidGroupList().isEmpty()) {
                    return;
                }
                // On promotion loadingSource is set to null, so the next loadData or onLogin goes
                // through ensureSource for a new source.
                if (loadedSource == loadingSource) {
                    officialSource = loadedSource;
                    loadingSource = null;
                }
                // The same seven steps run in the same order on both branches. On the main thread
                // they are moved into a SafeAsyncTask2; on any other thread they run inline.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    new SafeAsyncTask2<Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void doInBackgroundSafely() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2617, new Class[0], Void.class);
                            if (result.isSupported) {
                                return (Void) result.result;
                            }
                            // FavoriteStore's observer is given the same state 1 then state 2
                            // sequence the source produced, before the local lists are rebuilt and
                            // the TV push is started.
                            FavoriteStore.instance.dataObserver.onChange(1);
                            FavoriteStore.instance.dataObserver.onChange(2);
                            updateChannelLists();
                            requestRefresh(LiveChannelManager.this);
                            recordFirstPlayChannel();
                            ReboController.refresh();
                            // The update broadcast is sent last, after the lists and first-play
                            // record have been refreshed.
                            sendUpdateBroadcast(context);
                            return null;
                        }
                    }.execute();
                } else {
                    FavoriteStore.instance.dataObserver.onChange(1);
                    FavoriteStore.instance.dataObserver.onChange(2);
                    updateChannelLists();
                    requestRefresh(LiveChannelManager.this);
                    recordFirstPlayChannel();
                    ReboController.refresh();
                    sendUpdateBroadcast(context);
                }
            }
        }
    };
    /**
     * Installed by onLogin in place of officialDataObserver. If reloadOfficialSource was called
     * while loadingSource was still empty, it set refreshPending and returned early; the later
     * state-2 event from this observer calls it again, and this time the promotion succeeds.
     */
    public IDataSource.DataObserver refreshDataObserver = new IDataSource.DataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChange(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2618, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Logger2.debug("LiveChannelManager", "refresh data:" + state);
            if (state == 2) {
                if (refreshPending) {
                    reloadOfficialSource();
                }
            }
        }
    };

    /**
     * Throttle state for requestRefresh: updatedOnce turns on the 5000 ms window, and
     * lastUpdateMillis holds the uptime of the last push that was started.
     */
    public boolean updatedOnce = false;
    public long lastUpdateMillis = -1;
    /**
     * recordFirstPlayChannel does nothing while this is false.
     */
    public boolean firstPlayEnabled = true;
    /**
     * ID last passed to FirstPlayRecord.save. It starts empty, so the first eligible channel is
     * always saved.
     */
    public String lastFirstPlayId = "";

    /**
     * Stores context before anything else, because the source load, the observer work and the
     * receiver registration all rely on it. The observers are replaced before load() starts, so
     * the first state-2 event reaches officialDataObserver. Installing the AppConfig refresh
     * listener lets a later configuration refresh promote a reloaded source through
     * reloadOfficialSource.
     */
    public void init(Context context, BaseLiveChannelSource liveChannelSource) {
        if (PatchProxy.proxy(new Object[]{context, liveChannelSource}, this, changeQuickRedirect, false, 2531, new Class[]{Context.class, BaseLiveChannelSource.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        loadingSource = liveChannelSource;
        registerSource(liveChannelSource);
        loadStartMillis = SystemClock.uptimeMillis();
        loadingSource.load();
        RegionManager.getInstance().getAreaCode();
        AppConfig.instance.refreshListener = new LiveChannelManager$RefreshCallback(this);
        initReceiver();
    }

    /**
     * Static form taking the manager explicitly. It clears the favourites and the user data for
     * the manager's context and then starts loadData, so the next state-2 event rebuilds
     * everything from empty stores.
     */
    public static void clearAndReload(LiveChannelManager manager) {
        if (PatchProxy.proxy(new Object[0], manager, changeQuickRedirect, false, 2534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FavoriteStore.instance.clear();
        UserDataManager.getInstance(manager.context).clear();
        manager.loadData();
    }

    /**
     * Run by onLogin's FinishCallback once user data has synced. During a login refresh with a
     * loading source present, that source's deleted-channel data is updated; otherwise
     * officialSource's is. Either update runs in the background through updateDelChannels.
     */
    public static void applyPendingSource(LiveChannelManager manager) {
        if (PatchProxy.proxy(new Object[0], manager, changeQuickRedirect, false, 2537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseLiveChannelSource source;
        if (manager.useLoadingSource && manager.loadingSource != null) {
            source = manager.loadingSource;
        } else {
            source = manager.officialSource;
        }
        manager.updateDelChannels(source);
    }

    /**
     * Turns each non-null Channel into a ChannelItem holding its name and its number as a string,
     * appends it to the caller's arrayList, and hands the whole list to
     * AppService.updateTVChannel. Items are appended, not replaced, so the caller should pass an
     * empty list. Example: channels numbered 1 and 5 give items "1" and "5". A null or empty input
     * returns false without a call; an exception from the push is logged and also gives false.
     */
    public static boolean pushChannelsToTv(LiveChannelManager manager, List list, ArrayList arrayList) {
        boolean pushed = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, arrayList}, manager, changeQuickRedirect, false, 2611, new Class[]{List.class, ArrayList.class}, Boolean.TYPE);
        if (result.isSupported) {
            pushed = (Boolean) result.result;
        } else if (list != null && !list.isEmpty()) {
            for (Channel channel : (List<Channel>) list) {
                if (channel == null) {
                    continue;
                }

                ChannelItem channelItem = new ChannelItem();
                channelItem.name = channel.getName();
                channelItem.number = String.valueOf(channel.getNum());
                channelItem.cachehours = 0;
                arrayList.add(channelItem);
            }

            try {
                Logger2.info("LiveChannelManager", "updateTVChannel：" + arrayList.size());
                AppService.updateTVChannel(manager.context, arrayList);
                // pushed becomes true only after updateTVChannel returns without throwing.
                pushed = true;
            } catch (Exception e) {
                Logger2.info("LiveChannelManager", "", e);
            }
        }
        return pushed;
    }

    /**
     * Registers UpdateLocalReceiver for the IP-info-synced action, so that broadcast makes
     * RegionManager update its region. It does nothing without a context or when a receiver is
     * already set, and registration exceptions are swallowed.
     */
    private void initReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (updateReceiver == null && context != null) {
                updateReceiver = new UpdateLocalReceiver();
                IntentFilter filter = new IntentFilter("com.ralredor.action.IP_INFO_SYNCED");
                context.registerReceiver(updateReceiver, filter);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Creates a LiveChannelSource only when no source is loading, a context exists and
     * AppEnv.sourceFactory is non-null. The factory is only checked for null here; the source is
     * built directly from the context.
     */
    public final void ensureSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingSource == null && hasContext()) {
            SourceFactory factory = AppEnv.sourceFactory;
            if (factory != null) {
                loadingSource = new LiveChannelSource(context);
            }
        }
    }

    /**
     * Removes every observer already on the source before adding officialDataObserver. This is how
     * onLogin's refreshDataObserver is replaced once reloadOfficialSource finishes.
     */
    public final void registerSource(IDataSource source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2584, new Class[]{IDataSource.class}, Void.TYPE).isSupported) {
            return;
        }
        source.removeAllDataObserver();
        source.registerDataObserver(officialDataObserver);
    }

    /**
     * Restarts loading with officialDataObserver attached. The flag passed to the source is true
     * when an official catalogue already exists.
     */
    public void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureSource();
        // ensureSource leaves this null when there is no context or no source factory; in that
        // case nothing is loaded.
        if (loadingSource == null) {
            return;
        }
        loadStartMillis = SystemClock.uptimeMillis();
        registerSource(loadingSource);
        loadingSource.loadData(officialSource != null);
    }

    /**
     * Runs only when firstPlayEnabled and PlayReportConfig.enabled are both true and
     * hasValidChannel finds a non-empty group. The channel chosen by PlayerController is saved
     * only when its ID differs from lastFirstPlayId, so repeated promotions with the same first
     * channel write it once. Exceptions are swallowed.
     */
    public void recordFirstPlayChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.debug("LiveChannelManager", "loadFirstPlayChannelInfo:" + hasValidChannel());
        if (!(firstPlayEnabled && PlayReportConfig.enabled && hasValidChannel())) {
            return;
        }
        try {
            Channel channel = PlayerController.getFirstPlayChannel(context);
            if (channel != null && (TextUtils.isEmpty(lastFirstPlayId) || !lastFirstPlayId.equals(channel.getId()))) {
                recordFirstPlayChannel(channel);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Saves the ID first and then caches it, so the comparison in the public overload sees the
     * value that was just saved.
     */
    private void recordFirstPlayChannel(final Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2586, new Class[]{Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        FirstPlayRecord.save(channel.getId());
        lastFirstPlayId = channel.getId();
    }

    /**
     * Sets useLoadingSource first so observer events during login keep the current officialSource.
     * Next it starts the user-data sync, which ends in applyPendingSource, and uploads or
     * refreshes favourites. It then makes sure a loading source exists, rewires it to
     * refreshDataObserver plus a RefreshFinishObserver, and forces a load with true.
     */
    public void onLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        useLoadingSource = true;
        UserDataManager userDataManager = UserDataManager.getInstance(context);
        UserDataManager.FinishCallback callback = new UserDataManager.FinishCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2628, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                applyPendingSource(LiveChannelManager.this);
            }
        };
        // Created lazily, so if no stored favourite parses, the code calls refresh instead of
        // uploading an empty list.
        List<FavoriteInfo> favoriteInfos = null;
        // Re-sync the user's settings unless running in the tvlive2 package
        if (!PatchProxy.proxy(new Object[]{callback}, userDataManager, UserDataManager.changeQuickRedirect, false, 1038,
                new Class[]{UserDataManager.FinishCallback.class}, Void.TYPE).isSupported
                && !"com.belviza.tvlive2".equals(AppEnv.packageName)) {
            // The setting and channel stores are re-initialised and the upload flag is set to true
            // before sync(true) runs with the callback.
            userDataManager.settingStore.init(userDataManager.context);
            userDataManager.channelStore.init(userDataManager.context);
            userDataManager.preferences.putBoolean("upload", true);
            userDataManager.sync(true, callback);
        }
        FavoriteStore favoriteStore = FavoriteStore.instance;
        // Upload locally stored favorites after login, otherwise refresh them
        if (!PatchProxy.proxy(new Object[0], favoriteStore, FavoriteStore.changeQuickRedirect, false, 2060, new Class[0], Void.TYPE).isSupported) {
            Logger2.info("FavoriteManager", "login success");
            favoriteStore.preferences.putBoolean("NEED_CLEAR_LOGIN_DATA", true);
            Set<String> localFavorites = favoriteStore.localFavorites;
            if (localFavorites != null && !localFavorites.isEmpty()) {
                for (String favorite : favoriteStore.localFavorites) {
                    FavoriteInfo info = FavoriteInfoParser.parse(favorite);
                    if (info != null) {
                        if (favoriteInfos == null) {
                            favoriteInfos = new ArrayList<>();
                        }
                        favoriteInfos.add(info);
                    }
                }
                if (favoriteInfos != null && !favoriteInfos.isEmpty()) {
                    favoriteStore.service.upload(favoriteInfos, new FavoriteSyncCallback(favoriteStore));
                } else {
                    favoriteStore.refresh();
                }
            } else {
                favoriteStore.refresh();
            }
        }
        ensureSource();
        IDataSource source = loadingSource;
        if (source == null) {
            return;
        }
        // Unlike registerSource, this attaches refreshDataObserver, so a state-2 result promotes
        // the source only while a refresh is pending. It also adds a RefreshFinishObserver for
        // this manager.
        if (!PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2583, new Class[]{IDataSource.class}, Void.TYPE).isSupported) {
            source.removeAllDataObserver();
            source.registerDataObserver(refreshDataObserver);
            source.registerFinishObserver(new RefreshFinishObserver(this));
        }
        // Always loads with true, whether or not officialSource exists yet.
        loadingSource.loadData(true);
    }

    /**
     * Sets refreshPending before the readiness check, so a source that is not ready yet is
     * promoted later by refreshDataObserver. Once the source has valid groups it is promoted at
     * once on the calling thread, and the rebuild runs in the background. That rebuild sends
     * PLAY_CHANNEL with index 1 instead of the update broadcast, clears both flags and puts
     * officialDataObserver back on the new source.
     */
    public void reloadOfficialSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshPending = true;

        if (loadingSource == null || loadingSource.getValidGroupList() == null
                || loadingSource.getValidGroupList().isEmpty()) {
            return;
        }

        officialSource = loadingSource;
        loadingSource = null;

        new SafeAsyncTask2<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackgroundSafely() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2629, new Class[0], Void.class);
                if (result.isSupported) {
                    return (Void) result.result;
                }
                // Only state 1 is passed to the favourite observer here; FavoriteStore.refresh
                // later in the task reloads favourites.
                FavoriteStore.instance.dataObserver.onChange(1);
                // updateChannelLists runs while useLoadingSource is still true, so on this path it
                // rebuilds the local lists but skips the official local-category update and its
                // broadcast.
                updateChannelLists();
                requestRefresh(LiveChannelManager.this);
                recordFirstPlayChannel();
                ReboController.refresh();
                sendPlayChannel(context, 1);
                // The flags are cleared only after the lists are rebuilt, so a refresh event
                // during the rebuild still passes the refreshPending check.
                refreshPending = false;
                useLoadingSource = false;
                FavoriteStore.instance.refresh();
                // Replaces refreshDataObserver on the promoted source with officialDataObserver,
                // which ends the login refresh wiring.
                registerSource(officialSource);
                return null;
            }
        }.execute();
    }

    /**
     * Refreshes the deleted-channel data of the current officialSource in the background; nothing
     * happens while it is null.
     */
    public void reloadCurrentSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateDelChannels(officialSource);
    }

    /**
     * Starts a TvChannelSyncTask unless updatedOnce is set and less than 5000 ms of uptime have
     * passed since the last start. Example: with updatedOnce true and the last start at 10000 ms,
     * a call at 12000 is skipped and a call at 15000 runs. Until updatedOnce is set, every call
     * runs. Uptime is used, so changes to the wall clock do not affect the throttle.
     */
    public static void requestRefresh(LiveChannelManager manager) {
        if (PatchProxy.proxy(new Object[0], manager, changeQuickRedirect, false, 2610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (manager.updatedOnce && SystemClock.uptimeMillis() - manager.lastUpdateMillis < 5000) {
            return;
        }
        manager.lastUpdateMillis = SystemClock.uptimeMillis();
        new TvChannelSyncTask(manager).execute();
    }

    /**
     * Returns false only when there is no officialSource. Otherwise it reads the area code and
     * city, rebuilds regionChannels and the filtered localChannels, and renames the local
     * category. Outside a login refresh it tells the source whether local channels exist and
     * broadcasts if the source reports a change.
     */
    public boolean updateChannelLists() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (officialSource == null) {
            return false;
        }

        String ip = RegionManager.getInstance().getAreaCode();
        RegionManager regionManager = RegionManager.getInstance();
        String city;
        // The city is resolved in this order: a patched RegionManager value, the stored CITY_CODE
        // preference, CityManager's default code, and finally a fixed code. On the unpatched path
        // the city therefore ends up non-empty.
        PatchProxyResult cityResult = PatchProxy.proxy(new Object[0], regionManager, RegionManager.changeQuickRedirect, false, 808, new Class[0], String.class);
        if (cityResult.isSupported) {
            city = (String) cityResult.result;
        } else {
            CityManager cityManager = CityManager.instance;
            PatchProxyResult cityCodeResult = PatchProxy.proxy(new Object[0], cityManager, CityManager.changeQuickRedirect, false, 1215, new Class[0], String.class);
            if (cityCodeResult.isSupported) {
                city = (String) cityCodeResult.result;
            } else {
                city = cityManager.preferences.getString("CITY_CODE", "");
            }
            if (StringUtils.isEmpty(city)) {
                city = CityManager.instance.getDefaultCityCode();
            }
            if (StringUtils.isEmpty(city)) {
                city = "440100";
            }
        }
        regionChannels = getMatchIpChannels(ip, city);

        List<Channel> localList = new ArrayList<>();

        ChannelSettingLoader.load(context);
        if (regionChannels != null && !regionChannels.isEmpty()) {
            for (Channel channel : regionChannels) {
                if (channel == null) {
                    continue;
                }
                // Channels stored under the local-channel setting identifier are left out of
                // localChannels but stay in regionChannels.
                if (!UserDataManager.getInstance(context).contains(channel.getId(), "tvlive_setting_local_channel_identifier")) {
                    localList.add(channel);
                }
            }
        }
        localChannels = localList;
        updateLocalCategoryName(ip);
        if (useLoadingSource) {
            return true;
        }
        // The flag is true when at least one local channel remains; the broadcast is sent only
        // when the source reports that its local category changed.
        if (officialSource.updateLocalOfficialCategory(!localList.isEmpty())) {
            sendUpdateBroadcast(context);
        }
        return true;
    }

    /**
     * Builds the name from the region found for the area code plus a fixed suffix, with a fixed
     * default prefix when no region is found.
     */
    private void updateLocalCategoryName(String ip) {
        if (PatchProxy.proxy(new Object[]{ip}, this, changeQuickRedirect, false, 2553, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ProRegionEntity region = RegionManager.getInstance().getRegion(ip);
        PatchProxyResult nameResult = PatchProxy.proxy(new Object[]{region}, this, changeQuickRedirect, false, 2554, new Class[]{ProRegionEntity.class}, String.class);
        localCategoryName = nameResult.isSupported ? (String) nameResult.result
                : (region == null ? "本地" : region.getName()) + "频道";
    }

    /**
     * Returns null for an empty area code or when no channel exists. Otherwise it keeps the
     * channels whose area equals ip and sorts them into three buckets: no city, city equal to the
     * resolved city, and any other city. Each bucket is kept ordered by insertChannelSorted, and
     * the buckets are joined in that order. Example: A (no city, num 5), B (same city, num 2) and
     * C (other city, num 1) give [A, B, C], so bucket order wins over channel number.
     */
    private List<Channel> getMatchIpChannels(String ip, String city) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ip, city}, this, changeQuickRedirect, false, 2555, new Class[]{String.class, String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        // Collect every channel of every group, including the ones not shown in the menu
        List<Channel> allChannel;
        PatchProxyResult allResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2607, new Class[0], List.class);
        if (allResult.isSupported) {
            allChannel = (List) allResult.result;
        } else if (officialSource != null) {
            // The groups come from the shared instance, while each group's full channel list,
            // hidden channels included, comes from this object's officialSource.
            List<ChannelGroup> groups = LiveChannelManager.instance.getAllGroups();
            allChannel = null;
            if (groups != null && groups.size() > 0) {
                for (ChannelGroup group : groups) {
                    if (group == null) {
                        continue;
                    }
                    List<Channel> groupChannels = officialSource.getGroupAllChannelList(group);
                    if (groupChannels != null) {
                        if (allChannel == null) {
                            allChannel = new ArrayList<>();
                        }
                        allChannel.addAll(groupChannels);
                    }
                }
            }
        } else {
            allChannel = null;
        }
        if (allChannel == null || allChannel.isEmpty()) {
            return null;
        }

        List<Channel> ipChannels = new ArrayList<Channel>();
        List<Channel> defaultChannels = new ArrayList<Channel>();
        List<Channel> cityChannels = new ArrayList<Channel>();

        for (Channel channel : allChannel) {
            if (channel == null || !ip.equals(channel.getArea())) {
                continue;
            }
            if (StringUtils.isEmpty(channel.getCity())) {
                if (ipChannels.isEmpty()) {
                    // Lists hold rebuilt copies made with toBuilder().build(), so they equal the
                    // source's Channel objects but are different instances.
                    ipChannels.add(channel.toBuilder().build());
                } else {
                    ipChannels = insertChannelSorted(channel, ipChannels);
                }
                continue;
            }

            if (city.equals(channel.getCity())) {
                if (cityChannels.isEmpty()) {
                    cityChannels.add(channel.toBuilder().build());
                } else {
                    cityChannels = insertChannelSorted(channel, cityChannels);
                }
                continue;
            }

            if (defaultChannels.isEmpty()) {
                defaultChannels.add(channel.toBuilder().build());
            } else {
                defaultChannels = insertChannelSorted(channel, defaultChannels);
            }
        }

        if (cityChannels != null && !cityChannels.isEmpty()) {
            ipChannels.addAll(cityChannels);
        }

        if (defaultChannels != null && !defaultChannels.isEmpty()) {
            ipChannels.addAll(defaultChannels);
        }

        return ipChannels;
    }

    /**
     * Scans from the end towards the start. candidateIndex ends at the lowest position whose num
     * is greater than the new channel's, or at size when there is none. An entry with the same
     * non-empty ID stops the insert when the new num is not higher; otherwise it is removed and
     * the new copy is inserted. Example: nums [1,3,7] plus num 4 gives candidate 2 and [1,3,4,7].
     * Example: [1(id X),3,7] plus X with num 5 gives removeIndex 0 and insertIndex 2; after the
     * removal the index becomes 1, giving [3,5,7].
     */
    public final List<Channel> insertChannelSorted(Channel channel, List<Channel> channels) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel, channels}, this, changeQuickRedirect, false, 2556, new Class[]{Channel.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        int candidateIndex = channels.size();
        int index = channels.size() - 1;
        int insertIndex = -1;
        int removeIndex = -1;
        while (true) {
            if (index < 0) {
                insertIndex = candidateIndex;
                break;
            }
            Channel current = channels.get(index);
            if (current != null) {
                if (!TextUtils.isEmpty(channel.getId()) && channel.getId().equals(current.getId())) {
                    // A duplicate ID whose existing num is the same or higher wins, so the list is
                    // left as it is.
                    if (channel.getNum() <= current.getNum()) {
                        break;
                    }
                    removeIndex = index;
                }
                if (channel.getNum() < current.getNum()) {
                    candidateIndex = index;
                }
            }
            index--;
        }
        if (removeIndex == insertIndex && removeIndex >= 0 && removeIndex < channels.size()) {
            channels.set(insertIndex, channel.toBuilder().build());
        }
        if (removeIndex >= 0 && removeIndex < channels.size()) {
            channels.remove(removeIndex);
        }
        if (insertIndex >= 0) {
            // Removing an earlier element shifts later positions down by one, so the insert
            // position is moved back to match.
            if (removeIndex >= 0 && removeIndex < insertIndex) {
                insertIndex--;
            }
            // The index is capped at the current size so add cannot go out of range after the
            // removal.
            channels.add(insertIndex > channels.size() ? channels.size() : insertIndex, channel.toBuilder().build());
        }
        return channels;
    }

    /**
     * Local broadcast of the channel-data-updated action. It is static, so the caller supplies the
     * context.
     */
    public static void sendUpdateBroadcast(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2587, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("com.ralredor.base.action.UPDATE_CHANNEL_DATA");
        LocalBroadcastCompat.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Local broadcast asking for playback, with the given index as an int extra;
     * reloadOfficialSource sends 1.
     */
    public static void sendPlayChannel(Context context, int index) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(index)}, null, changeQuickRedirect, true, 2588, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("com.ralredor.base.action.PLAY_CHANNEL");
        intent.putExtra("com.ralredor.base.param.PLAY_CHANNEL", index);
        LocalBroadcastCompat.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Every group of officialSource, including those not shown in the menu; null before the first
     * promotion.
     */
    public List<ChannelGroup> getAllGroups() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2601, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (officialSource == null) {
            return null;
        }
        return officialSource.getAllGroupList();
    }

    /**
     * The menu group list that most lookups in this class iterate.
     */
    public List<ChannelGroup> getValidGroups() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (officialSource == null) {
            return null;
        }
        return officialSource.getValidGroupList();
    }

    /**
     * Requires officialSource to be set. When the source has no menu channels for the group,
     * local-setting groups fall back to localChannels and custom groups to the valid custom
     * channels; other groups return the source's null or empty list.
     */
    public List<Channel> getGroupChannels(ChannelGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 2547, new Class[]{ChannelGroup.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (group == null) {
            return null;
        }
        List<Channel> channels = officialSource.getGroupMenuChannelList(group);
        if (!(channels != null && !channels.isEmpty())) {
            if (isLocalSetting(group)) {
                channels = localChannels;
            } else if (isCustomCategory(group)) {
                channels = CustomChannelManager.getInstance(context).validChannels;
            }
        }
        return channels;
    }

    /**
     * Special categories are served by their own managers, checked in a fixed order; every other
     * group uses officialSource's valid list. Null for a null group or when there is no source.
     */
    public List<Channel> getChannelsOfGroup(ChannelGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 2546, new Class[]{ChannelGroup.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (group == null) {
            return null;
        }
        if (isLocalSetting(group)) {
            return localChannels;
        } else if (isCustomCategory(group)) {
            return CustomChannelManager.getInstance(context).validChannels;
        } else if (isFavoriteCategory(group)) {
            return FavoriteStore.instance.favoriteChannels;
        } else if (isGoodCategory(group)) {
            return GoodChannelManager.instance.getChannels();
        } else if (isFindCategory(group)) {
            return ListUtils.instance.getValidFindChannels();
        } else {
            return officialSource == null ? null : officialSource.getGroupValidChannelList(group);
        }
    }

    /**
     * Counterpart of getChannelsOfGroup that includes hidden entries: regionChannels for
     * local-setting groups, and the full favourite, custom and find lists. The final branch needs
     * officialSource; the only caller here, hasAnyChannel, checks it first.
     */
    private List<Channel> getChannelsOfGroupAll(ChannelGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 2602, new Class[]{ChannelGroup.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (isLocalSetting(group)) {
            return regionChannels;
        } else if (isFavoriteCategory(group)) {
            return FavoriteStore.instance.allFavoriteChannels;
        } else if (isCustomCategory(group)) {
            return CustomChannelManager.getInstance(context).allChannels;
        } else if (isGoodCategory(group)) {
            return GoodChannelManager.instance.getChannels();
        } else if (isFindCategory(group)) {
            ListUtils findChannels = ListUtils.instance;
            // ListUtils's own PatchProxy entry is honoured here; on the normal path ensureLoaded
            // runs before allChannels is read.
            PatchProxyResult findResult = PatchProxy.proxy(new Object[0], findChannels, ListUtils.changeQuickRedirect, false, 1591, new Class[0], List.class);
            if (findResult.isSupported) {
                return (List) findResult.result;
            }
            findChannels.ensureLoaded();
            return findChannels.allChannels;
        } else {
            return officialSource.getGroupAllChannelList(group);
        }
    }

    /**
     * Flattens the valid groups into one list and appends favourite and good channels after all
     * regular groups, whatever their menu position. Name and number lookups therefore find a
     * regular entry before a favourite or good duplicate. Null when there are no valid groups;
     * duplicates are kept.
     */
    public List<Channel> getAllChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2605, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ChannelGroup> groups = getValidGroups();
        List<Channel> goodChannels = null;
        List<Channel> favoriteChannels = null;
        List<Channel> allChannels = null;
        if (groups != null && groups.size() > 0) {
            allChannels = new ArrayList<Channel>();

            for (ChannelGroup group : groups) {
                if (group == null) {
                    continue;
                }
                if (isFavoriteCategory(group)) {
                    favoriteChannels = FavoriteStore.instance.favoriteChannels;
                } else if (isGoodCategory(group)) {
                    goodChannels = GoodChannelManager.instance.getChannels();
                } else {
                    List<Channel> channels = getChannelsOfGroup(group);
                    if (channels != null) {
                        allChannels.addAll(channels);
                    }
                }
            }

            if (favoriteChannels != null && !favoriteChannels.isEmpty()) {
                allChannels.addAll(favoriteChannels);
            }

            if (goodChannels != null && !goodChannels.isEmpty()) {
                allChannels.addAll(goodChannels);
            }
        }
        return allChannels;
    }

    /**
     * Flow info for the given ID from officialSource; null before the first promotion.
     */
    public FlowInfo getFlowInfo(String areaId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{areaId}, this, changeQuickRedirect, false, 2613, new Class[]{String.class}, FlowInfo.class);
        if (result.isSupported) {
            return (FlowInfo) result.result;
        }
        if (officialSource == null) {
            return null;
        }
        return officialSource.getFlowInfoChaId(areaId);
    }

    /**
     * Asks officialSource to rebuild its user-defined category; does nothing before the first
     * promotion.
     */
    public void updateCustomCategory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (officialSource == null) {
            return;
        }
        officialSource.updateUserDefineCategory();
    }

    public boolean isVip(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2579, new Class[]{Channel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (channel == null) {
            return false;
        }
        return channel.getIsVip();
    }

    /**
     * True only for a channel that ChannelUtils marks as an ad and that belongs to a valid group
     * not marked Gw. A channel found in no group gives false.
     */
    public boolean isAdvertisement(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2578, new Class[]{Channel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (channel == null) {
            return false;
        }
        if (!ChannelUtils.isAdChannel(channel)) {
            return false;
        }
        ChannelGroup group = findGroupOfChannel(channel);
        return group == null ? false : !CategoryUtils.isGw(group);
    }

    /**
     * Considered only for locked or viewing-hall channels that belong to a valid group. The result
     * is exactly what CategoryAccessManager.hasAccess returns for that group's ID.
     */
    public boolean isRestricted(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2595, new Class[]{Channel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (channel == null) {
            return false;
        }
        if (!(ChannelUtils.isLock(channel) || ChannelUtils.isViewingHall(channel))) {
            return false;
        }
        ChannelGroup group = findGroupOfChannel(channel);
        if (group == null) {
            return false;
        }
        int vipCategory = group.getId();
        boolean userViewing = CategoryAccessManager.instance.hasAccess(vipCategory);
        if (userViewing) {
            return true;
        }
        return false;
    }

    /**
     * Checks the group currently playing in PlayerController, not the channel's own group. It is
     * true for a locked channel when that group lacks access; with no current group it is false.
     */
    public boolean requiresUnlock(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2597, new Class[]{Channel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (channel == null) {
            return false;
        }
        if (!ChannelUtils.isLock(channel)) {
            return false;
        }
        ChannelGroup currentGroup = PlayerController.currentGroup;
        if (currentGroup != null) {
            int vipCategory = currentGroup.getId();
            boolean userViewing = CategoryAccessManager.instance.hasAccess(vipCategory);
            if (!userViewing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the valid groups in a circle, starting just after the given group, and returns the
     * first non-null group that is neither favourite nor good and has channels. The given group
     * itself is never returned. Example: [A,B,C] from C checks A and then B. Null when the group
     * is not in the list or no other group qualifies.
     */
    public ChannelGroup getNextGroup(final ChannelGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 2559, new Class[]{ChannelGroup.class}, ChannelGroup.class);
        if (result.isSupported) {
            return (ChannelGroup) result.result;
        }
        if (group == null) {
            return null;
        }
        List<ChannelGroup> groups = getValidGroups();
        if (groups != null && groups.size() > 0) {
            int startIndex = groups.indexOf(group);
            int index;
            if (startIndex < 0) {
                return null;
            } else if (startIndex == groups.size() - 1) {
                index = 0;
            } else {
                index = startIndex + 1;
            }
            while (index != startIndex) {
                List<Channel> channels = getChannelsOfGroup(groups.get(index));
                if (groups.get(index) != null && !isFavoriteCategory(groups.get(index)) &&
                        !isGoodCategory(groups.get(index)) && channels != null && channels.size() > 0) {
                    return groups.get(index);
                }
                index = index + 1;
                if (index >= groups.size()) {
                    index = 0;
                }
            }
        }
        return null;
    }

    /**
     * IDs starting with "custom_" are searched only in the first custom category, by a linear
     * scan. Other IDs go through each group's valid ID-to-index map. Groups without
     * CategoryChasInfo add their channel lists to a fallback list, which is scanned linearly after
     * all indexed groups miss.
     */
    public Channel findChannelById(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2573, new Class[]{String.class}, Channel.class);
        if (result.isSupported) {
            return (Channel) result.result;
        }
        if (TextUtils.isEmpty(id) || officialSource == null) {
            return null;
        }

        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.size() <= 0) {
            return null;
        }

        List<Channel> orderChannels = null;
        boolean customMode = id.startsWith("custom_");

        try {
            for (ChannelGroup group : groups) {
                if (group == null) {
                    continue;
                }
                if (!customMode) {
                    CategoryChasInfo categoryInfo = officialSource.getChannelsInfo(group);
                    if (categoryInfo == null) {
                        List<Channel> channels = getChannelsOfGroup(group);
                        if (channels != null && !channels.isEmpty()) {
                            if (orderChannels == null) {
                                orderChannels = new ArrayList<Channel>();
                            }
                            orderChannels.addAll(channels);
                        }
                        continue;
                    }

                    if (categoryInfo.getValidIdIndexMap() == null || categoryInfo.getValidIdIndexMap().isEmpty()) {
                        continue;
                    }
                    Integer index = (Integer) categoryInfo.getValidIdIndexMap().get(id);
                    if (index == null) {
                        continue;
                    }
                    if (categoryInfo.getValidChannels() != null) {
                        // A stored index outside the valid list resets the group's map. The get
                        // that follows then throws, and the empty catch moves the search on to the
                        // next group.
                        if (index < 0 || index >= categoryInfo.getValidChannels().size()) {
                            categoryInfo.resetValidIdIndexMap();
                        }
                    }

                    try {
                        return (Channel) categoryInfo.getValidChannels().get(index);
                    } catch (Throwable throwable) {
                    }
                } else {
                    if (isCustomCategory(group)) {
                        List<Channel> list = CustomChannelManager.getInstance(context).validChannels;
                        if (list != null && !list.isEmpty()) {
                            for (Channel channel : list) {
                                if (channel == null) {
                                    continue;
                                }
                                if (id.equals(channel.getId())) {
                                    return channel;
                                }
                            }
                        }
                        // The search ends at the first custom category, even when the ID was not
                        // found there.
                        return null;
                    }
                }
            }
            if (orderChannels != null && !orderChannels.isEmpty()) {
                for (Channel channel : orderChannels) {
                    if (channel == null) {
                        continue;
                    }
                    if (id.equals(channel.getId())) {
                        return channel;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Deleted-channel indices of every group are tried first, then all custom channels including
     * invalid ones. The result is null whenever officialSource is null, even for custom IDs.
     */
    public Channel findChannelByIdAll(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2572, new Class[]{String.class}, Channel.class);
        if (result.isSupported) {
            return (Channel) result.result;
        }
        if (officialSource == null || StringUtils.isEmpty(id)) {
            return null;
        }
        Channel channel = findDelChannel(id);
        if (channel != null) {
            return channel;
        }

        List<Channel> customChannels = CustomChannelManager.getInstance(context).allChannels;
        if (customChannels == null || customChannels.isEmpty()) {
            return null;
        }

        for (Channel customChannel : customChannels) {
            if (customChannel == null) {
                continue;
            }
            if (id.equals(customChannel.getId())) {
                return customChannel;
            }
        }
        return null;
    }

    /**
     * Linear search of the valid groups by numeric ID; the first match is returned.
     */
    public ChannelGroup findGroupById(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2577, new Class[]{Integer.TYPE}, ChannelGroup.class);
        if (result.isSupported) {
            return (ChannelGroup) result.result;
        }
        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (id == group.getId()) {
                return group;
            }
        }
        return null;
    }

    /**
     * Regular groups are matched through getChannelIndex during the loop. Favourite and good lists
     * are checked by equals only afterwards, so a channel that is both in a regular group and a
     * favourite resolves to the regular group.
     */
    public ChannelGroup findGroupOfChannel(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2581, new Class[]{Channel.class}, ChannelGroup.class);
        if (result.isSupported) {
            return (ChannelGroup) result.result;
        }
        if (channel == null || officialSource == null) {
            return null;
        }
        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        ChannelGroup favoriteGroup = null;
        List<Channel> favoriteChannels = null;
        ChannelGroup goodGroup = null;
        List<Channel> goodChannels = null;
        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (isFavoriteCategory(group)) {
                favoriteGroup = group;
                favoriteChannels = FavoriteStore.instance.favoriteChannels;
            } else if (isGoodCategory(group)) {
                goodGroup = group;
                goodChannels = GoodChannelManager.instance.getChannels();
            } else {
                int index = getChannelIndex(group, channel);
                if (index >= 0) {
                    return group;
                }
            }
        }

        if (favoriteChannels != null && !favoriteChannels.isEmpty()) {
            for (Channel favoriteChannel : favoriteChannels) {
                if (favoriteChannel == null) {
                    continue;
                }
                if (channel.equals(favoriteChannel)) {
                    return favoriteGroup;
                }
            }
        }

        if (goodChannels != null && !goodChannels.isEmpty()) {
            for (Channel goodChannel : goodChannels) {
                if (goodChannel == null) {
                    continue;
                }
                if (channel.equals(goodChannel)) {
                    return goodGroup;
                }
            }
        }

        return null;
    }

    /**
     * Case-insensitive match on the group type; the first valid group that matches is returned.
     */
    public ChannelGroup findGroupByType(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2576, new Class[]{String.class}, ChannelGroup.class);
        if (result.isSupported) {
            return (ChannelGroup) result.result;
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (type.equalsIgnoreCase(group.getType())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Exact name match in getAllChannels order, so regular groups are searched before favourites
     * and good channels.
     */
    public Channel findChannelByName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2562, new Class[]{String.class}, Channel.class);
        if (result.isSupported) {
            return (Channel) result.result;
        }
        List<Channel> channels = getAllChannels();
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            if (name.equals(channel.getName())) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The first channel in getAllChannels order whose num matches. With duplicate numbers, the
     * earliest group wins.
     */
    public Channel findChannelByNumber(int number) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 2561, new Class[]{Integer.TYPE}, Channel.class);
        if (result.isSupported) {
            return (Channel) result.result;
        }
        List<Channel> channels = getAllChannels();
        if (channels == null || channels.size() <= 0) {
            return null;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            if (channel.getNum() == number) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Checks every group, hidden ones included, through getChannelsOfGroupAll, and is true as soon
     * as one group has any channel.
     */
    public boolean hasAnyChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (officialSource == null) {
            return false;
        }
        List<ChannelGroup> groups = officialSource.getAllGroupList();
        if (groups == null || groups.isEmpty()) {
            return false;
        }

        for (ChannelGroup group : groups) {
            List<Channel> channels = getChannelsOfGroupAll(group);
            if (channels == null || channels.isEmpty()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Same check over the valid groups using the menu-valid lists. recordFirstPlayChannel uses it
     * as a gate.
     */
    public boolean hasValidChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (officialSource == null) {
            return false;
        }
        List<ChannelGroup> groups = officialSource.getValidGroupList();
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        for (ChannelGroup group : groups) {
            List<Channel> channels = getChannelsOfGroup(group);
            if (channels == null || channels.isEmpty()) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * Looks only at the valid custom channels; the official groups are not consulted.
     */
    public boolean isChannelListEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        List<Channel> list = getCustomChannels();
        return list == null || list.size() <= 0;
    }

    public List<Channel> getCustomChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2548, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return CustomChannelManager.getInstance(context).validChannels;
    }

    /**
     * When a current group is set and lacks access, every channel counts as locked. Otherwise the
     * channel's ID is checked against lockedChannelIds.
     */
    public boolean isChannelLocked(final Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2599, new Class[]{Channel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (channel == null) {
            return false;
        }
        ChannelGroup currentGroup = PlayerController.currentGroup;
        if (currentGroup != null) {
            int vipCategory = currentGroup.getId();
            boolean userViewing = CategoryAccessManager.instance.hasAccess(vipCategory);
            if (!userViewing) {
                return true;
            }
        }
        return lockedChannelIds != null && lockedChannelIds.contains(channel.getId());
    }

    /**
     * Forwards to officialSource's Gw state update; does nothing before the first promotion.
     */
    public void updateGwState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2563, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (officialSource == null) {
            return;
        }
        officialSource.gwStateUpdate();
    }

    /**
     * Same case-insensitive type match as findGroupByType, returning whether any valid group
     * matches.
     */
    public boolean hasGroupOfType(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2551, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (officialSource == null) {
            return false;
        }

        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.size() <= 0) {
            return false;
        }

        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (type.equalsIgnoreCase(group.getType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Position in the valid group list, found with equals; -1 for a null group, no groups, or a
     * group that is not present.
     */
    public int indexOfGroup(ChannelGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 2557, new Class[]{ChannelGroup.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (group == null) {
            return -1;
        }
        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.size() <= 0) {
            return -1;
        }
        return groups.indexOf(group);
    }

    /**
     * Favourite and good counts come from their managers; other groups go through the shared
     * instance's getChannelsOfGroup. A null list counts as zero.
     */
    public int getChannelCount(ChannelGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 2566, new Class[]{ChannelGroup.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (group == null) {
            return 0;
        }
        List<Channel> channels;
        if (isFavoriteCategory(group)) {
            channels = FavoriteStore.instance.favoriteChannels;
        } else if (isGoodCategory(group)) {
            channels = GoodChannelManager.instance.getChannels();
        } else if (isGoodCategory(group)) {
            channels = ListUtils.instance.getValidFindChannels();
        } else {
            channels = instance.getChannelsOfGroup(group);
        }
        return channels != null ? channels.size() : 0;
    }

    /**
     * Returns the first non-null channel of the first regular group that has one, in menu order.
     * Favourites are tried only when no regular group gave a channel, then find channels. An empty
     * favourite list returns null without checking the find channels.
     */
    public Channel getFirstChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2560, new Class[0], Channel.class);
        if (result.isSupported) {
            return (Channel) result.result;
        }
        List<ChannelGroup> groups = getValidGroups();
        if (groups == null || groups.size() <= 0) {
            return null;
        }

        boolean favoriteCategory = false;
        boolean findCategory = false;

        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (isFavoriteCategory(group)) {
                favoriteCategory = true;
                continue;
            }
            if (isFindCategory(group)) {
                findCategory = true;
                continue;
            }
            List<Channel> channels = getChannelsOfGroup(group);
            if (channels == null || channels.isEmpty()) {
                continue;
            }

            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                return channel;
            }
        }

        if (favoriteCategory) {
            List<Channel> channels = FavoriteStore.instance.favoriteChannels;
            if (channels == null || channels.isEmpty()) {
                return null;
            }

            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                return channel;
            }
        }

        if (findCategory) {
            List<Channel> channels = ListUtils.instance.getDisplayFindChannels();
            if (channels == null || channels.isEmpty()) {
                return null;
            }

            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                return channel;
            }
        }

        return null;
    }

    /**
     * Runs source.updateDelChannel on a SafeAsyncTask2. The source is captured as a parameter, so
     * later changes to the manager's fields do not affect which source is updated. A null source
     * is ignored.
     */
    public void updateDelChannels(final BaseLiveChannelSource source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2604, new Class[]{BaseLiveChannelSource.class}, Void.TYPE).isSupported) {
            return;
        }
        if (source != null) {
            new SafeAsyncTask2<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Void doInBackgroundSafely() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2631, new Class[0], Void.class);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                    source.updateDelChannel();
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Searches every group, hidden ones included. A custom channel maps to the first custom
     * category; any other channel maps to the first group whose deleted-channel index contains it.
     */
    public ChannelGroup findGroupByChannel(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2582, new Class[]{Channel.class}, ChannelGroup.class);
        if (result.isSupported) {
            return (ChannelGroup) result.result;
        }
        if (channel == null || officialSource == null) {
            return null;
        }
        boolean customChannel = ChannelUtils.isCustomChannel(channel);

        List<ChannelGroup> groups = getAllGroups();
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (customChannel) {
                if (isCustomCategory(group)) {
                    return group;
                }
            } else {
                int index = indexOfDelChannel(group, channel);
                if (index >= 0) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Passes a null list, so indexOfChannelInGroup fetches the group's own list when the group has
     * no CategoryChasInfo.
     */
    public int getChannelIndex(ChannelGroup group, Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, channel}, this, changeQuickRedirect, false, 2569, new Class[]{ChannelGroup.class, Channel.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return indexOfChannelInGroup(group, channel, null);
    }

    /**
     * Groups without CategoryChasInfo are searched linearly with equals in the supplied list, or
     * else in the rebo list or the group's menu list. Indexed groups look the ID up, then confirm
     * by identity (==) at that position or by scanning forward from it. If no identical object is
     * found, the mapped index is still returned. Example: X maps to 3 but position 3 holds an
     * equal copy; positions 3 onward are scanned, and 3 is returned when none matches.
     */
    public int indexOfChannelInGroup(ChannelGroup group, Channel channel, List<Channel> channels) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, channel, channels}, this, changeQuickRedirect, false, 2568, new Class[]{ChannelGroup.class, Channel.class, List.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (group == null || channel == null) {
            return -1;
        }
        if (officialSource == null) {
            return -1;
        }
        CategoryChasInfo categoryInfo = officialSource.getChannelsInfo(group);
        if (categoryInfo == null) {
            if (channels == null) {
                if (isRebo(group)) {
                    channels = ReboController.getChannels();
                } else {
                    channels = getChannelsOfGroup(group);
                }
            }
            if (channels != null && !channels.isEmpty()) {
                for (int index = 0; index < channels.size(); index++) {
                    Channel tmpChannel = channels.get(index);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (tmpChannel.equals(channel)) {
                        return index;
                    }
                }
            }
            return -1;
        }

        IndexMap<String, Integer> idIndexMap = categoryInfo.getValidIdIndexMap();
        if (idIndexMap == null || idIndexMap.isEmpty()) {
            return -1;
        }
        Integer index = idIndexMap.get(channel.getId());
        if (index == null) {
            return -1;
        } else if (index < categoryInfo.getValidChannels().size() && channel == categoryInfo.getValidChannels().get(index)) {
            return index;
        } else {
            for (int i = index; i < categoryInfo.getValidChannels().size(); i++) {
                Channel tmpChannel = (Channel) categoryInfo.getValidChannels().get(i);
                if (tmpChannel == null) {
                    continue;
                }
                if (tmpChannel == channel) {
                    return i;
                }
            }
            return index;
        }
    }

    /**
     * Same lookup scheme as indexOfChannelInGroup, but against each group's deleted-channel map
     * and list. Custom categories are instead searched with equals over all custom channels.
     */
    public int indexOfDelChannel(ChannelGroup group, Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, channel}, this, changeQuickRedirect, false, 2570, new Class[]{ChannelGroup.class, Channel.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (group == null || channel == null) {
            return -1;
        }
        if (officialSource == null) {
            return -1;
        }
        if (isCustomCategory(group)) {
            List<Channel> customChannels = CustomChannelManager.getInstance(context).allChannels;
            if (customChannels == null || customChannels.isEmpty()) {
                return -1;
            }

            for (int index = 0; index < customChannels.size(); index++) {
                Channel tmpChannel = customChannels.get(index);
                if (tmpChannel == null) {
                    continue;
                }
                if (tmpChannel.equals(channel)) {
                    return index;
                }
            }
            return -1;
        }
        CategoryChasInfo categoryInfo = officialSource.getChannelsInfo(group);
        if (categoryInfo == null) {
            return -1;
        }

        IndexMap<String, Integer> idIndexMap = categoryInfo.getDelIdIndexMap();
        if (idIndexMap == null || idIndexMap.isEmpty()) {
            return -1;
        }
        Integer index = idIndexMap.get(channel.getId());
        if (index == null) {
            return -1;
        } else if (index < categoryInfo.getDelChannels().size() && channel == categoryInfo.getDelChannels().get(index)) {
            return index;
        } else {
            for (int i = index; i < categoryInfo.getDelChannels().size(); i++) {
                Channel tmpChannel = (Channel) categoryInfo.getDelChannels().get(i);
                if (tmpChannel == null) {
                    continue;
                }
                if (tmpChannel == channel) {
                    return i;
                }
            }
            return index;
        }
    }

    public boolean hasContext() {
        return context != null;
    }

    /**
     * Returns the channel at the mapped position in the first group whose deleted-channel map
     * holds the ID. A position outside the list throws, and the empty catch moves on to the next
     * group.
     */
    public Channel findDelChannel(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2571, new Class[]{String.class}, Channel.class);
        if (result.isSupported) {
            return (Channel) result.result;
        }
        if (officialSource == null || StringUtils.isEmpty(id)) {
            return null;
        }
        List<ChannelGroup> groups = getAllGroups();
        if (groups == null || groups.size() <= 0) {
            return null;
        }

        for (ChannelGroup group : groups) {
            if (group == null) {
                continue;
            }

            CategoryChasInfo categoryInfo = officialSource.getChannelsInfo(group);
            if (categoryInfo == null || categoryInfo.getDelIdIndexMap() == null
                    || categoryInfo.getDelIdIndexMap().isEmpty()) {
                continue;
            }
            Integer index = (Integer) categoryInfo.getDelIdIndexMap().get(id);
            if (index != null) {
                try {
                    return (Channel) categoryInfo.getDelChannels().get(index);
                } catch (Throwable throwable) {
                }
            }
        }
        return null;
    }

    /**
     * Category info looked up by numeric ID on officialSource; null before the first promotion.
     */
    public CategoryChasInfo getChannelsInfo(int categoryId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 2614, new Class[]{Integer.TYPE}, CategoryChasInfo.class);
        if (result.isSupported) {
            return (CategoryChasInfo) result.result;
        }
        return officialSource == null ? null : officialSource.getChannelsInfo(categoryId);
    }

    /**
     * The map is created on first use and keyed by the channel's ID, so the channel must be
     * non-null. A later call for the same ID replaces the stored list.
     */
    public void setChannelSources(Channel channel, final List<ChannelStreamSource> sources) {
        if (PatchProxy.proxy(new Object[]{channel, sources}, this, changeQuickRedirect, false, 2589, new Class[]{Channel.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (channelSourceMap == null) {
            channelSourceMap = new HashMap<>();
        }
        channelSourceMap.put(channel.getId(), sources);
    }

    public List<ChannelStreamSource> getChannelSources(Channel channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2591, new Class[]{Channel.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Null when the channel is null, nothing has been stored yet, or no list exists for its
        // ID.
        List<ChannelStreamSource> sources = channel == null || channelSourceMap == null ? null : channelSourceMap.containsKey(channel.getId()) ? channelSourceMap.get(channel.getId()) : null;
        return sources;
    }

    /**
     * Static, so it holds no reference to the manager. On the IP-info-synced broadcast it only
     * updates RegionManager's region; the local lists are rebuilt the next time updateChannelLists
     * runs.
     */
    public static class UpdateLocalReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2633, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            RegionManager.getInstance().updateRegion();
        }
    }
}
