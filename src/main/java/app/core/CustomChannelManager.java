/*
 * Keeps the user's custom channels: it reads them from the cache file and the import file, tags
 * their streams with a type, picks which groups form the import set, indexes them by id, and
 * broadcasts changes within the process. getInstance hands out one shared manager; channelLoader
 * and remoteFetcher must be set before the load and share-code methods do anything, while
 * shareCodeStore is created on first save. reloadChannels is the central step: reloadInBackground,
 * enableAutoUpdate and clearAll all run it, and it ends with an update broadcast. groupsByKey,
 * allChannels and visibleChannels are shared state read by the lookup and share-type methods.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.BaseOfficialDataSource;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户自定义频道的功能都封装在此类
 */

public class CustomChannelManager {
    /**
     * Double-checked locking; volatile makes the instance visible to other threads only once fully
     * built.
     */
    public static volatile CustomChannelManager instance = null;

    public Context appContext;
    public ChannelSource channelLoader;
    public SdCardManager shareCodeStore;
    public ShareCodeHelper remoteFetcher;

    /**
     * Import groups keyed by group id, filled by replaceGroups; null until a non-empty set is
     * installed and set back to null by clearAll.
     */
    public Map<String, ChannelItem2> groupsByKey;
    /**
     * Input that updateVisibleChannels filters into visibleChannels.
     */
    public List<ChannelGroupOuterClass.Channel> allChannels;
    /**
     * Read by getShareType; set to null whenever allChannels is null or empty.
     */
    public List<ChannelGroupOuterClass.Channel> visibleChannels;

    public CustomChannelManager(Context context) {
        new Handler(Looper.getMainLooper());
        appContext = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static CustomChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomChannelManager.class) {
                if (instance == null) instance = new CustomChannelManager(context);
            }
        }

        return instance;
    }

    /**
     * 开启一个异步任务来导入指定来源的自定义频道
     */
    public void runLoadTask(int sourceType) {
        // Without a loader nothing is imported and no broadcast is sent.
        if (channelLoader == null) {
            return;
        }

        ChannelImportTask task = new ChannelImportTask(channelLoader, sourceType);
        task.execute();
    }

    public void runSaveTask(int sourceType) {
        if (shareCodeStore == null) shareCodeStore = new SdCardManager(appContext);
        SdCardCopyTask stask = new SdCardCopyTask(shareCodeStore, sourceType);
        stask.execute();
    }

    /***
     * 在后台重新读取已导入的自定义频道
     */
    public void reloadInBackground() {
        new SafeAsyncTask2<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                reloadChannels();
                return null;
            }
        }.execute();
    }

    public final void reloadChannels() {
        List<ChannelItem2> list = new ArrayList<>();
        List<ChannelItem2> newChannels = UserDefinedUtils.readChannelFile( getDataFile());
        if (UserDefinedUtils.hasChannels(newChannels)) {
            list.addAll(newChannels);
        }

        // Only the cache file's channels feed allList, with duplicate streams removed.
        List<ChannelItem2> allList = UserDefinedUtils.dedupeChannelStreams(list, appContext);
        boolean hasChannels = UserDefinedUtils.hasChannels(allList);
        if (hasChannels) {
            // 设置自定义频道类型：未设置分享码时为 1，否则为 2
            int customType = TextUtils.isEmpty(CustomConfig.getInstance(appContext)
                    .prefs.preferences.getString("set_share_code", "")) ? 1 : 2;
            // 遇到已设置过类型的线路时停止，且不再保存
            boolean allUntyped = true;
            groupLoop:
            for (ChannelItem2 group : allList) {
                if (group == null) continue;
                List<StreamEntry2> sources = group.streams;
                if (sources == null || sources.size() <= 0) continue;
                for (StreamEntry2 source : sources) {
                    if (source == null) continue;
                    // Streams visited before the first typed one keep their new type in memory
                    // only; e.g. untyped group A then group B typed 2: A's streams get 1 or 2, the
                    // loop stops at B, and nothing is saved.
                    if (source.type > 0) {
                        allUntyped = false;
                        break groupLoop;
                    }
                    source.type = customType;
                }
            }

            if (allUntyped) {
                // The file is rewritten only when no stream already had a type, so an already
                // typed list is left as stored.
                UserDefinedUtils.saveChannels(allList, getDataFile());
            }
        }

        // If the import file holds channels they become the lookup set directly; the cache list is
        // not filtered.
        List<ChannelItem2> adChannels = UserDefinedUtils.dedupeChannelStreams(UserDefinedUtils.readChannelFile(UserDefinedUtils.getImportChannelFile( appContext)), appContext);
        boolean isAdd = UserDefinedUtils.hasChannels(adChannels);
        if (isAdd) replaceGroups(adChannels);
        else {
            // Otherwise the import set is built from the cache list when the channel flag is set,
            // or bit 2 of the channel type is set and import is enabled.
            isAdd = CustomConfig.getInstance(appContext).isChannelFlagSet();
            if (!isAdd) {
                isAdd = (CustomConfig.getInstance(appContext).getChannelType() & 2) == 2;
                if (isAdd) isAdd = CustomConfig.getInstance(appContext).isImportEnabled() ? true : false;
            }
            if (isAdd && hasChannels) {
                // adChannels holds no channels here by hasChannels, so new groups go onto it, or
                // onto a new list if it is null.
                List<ChannelItem2> secretChannels = adChannels;
                for (ChannelItem2 item : allList) {
                    if (item == null) continue;
                    List<StreamEntry2> items = item.streams;
                    if (items == null || items.size() <= 0) continue;

                    List<StreamEntry2> secretStreams = null;
                    for (StreamEntry2 source : items) {
                        if (source == null) continue;
                        // A stream qualifies if bit 4 of its type is set, or bit 2 is set while
                        // import is enabled; e.g. type 6 always qualifies, type 2 only with import
                        // enabled, type 1 never.
                        isAdd = ((source.type & 4) == 4) ? true : false;
                        if (!isAdd) {
                            isAdd = ((source.type & 2) == 2 ) ? true : false;
                            if (isAdd) isAdd = CustomConfig.getInstance(appContext).isImportEnabled();
                        }
                        if (!isAdd) continue;
                        if (secretStreams == null) secretStreams = new ArrayList<>();
                        secretStreams.add(source);
                    }

                    if (secretStreams == null || secretStreams.size() <= 0)
                        continue;
                    // The copy carries only qualifying streams; the group in allList keeps its own
                    // streams field unchanged.
                    ChannelItem2 secretItem = new ChannelItem2(item);
                    secretItem.streams = secretStreams;

                    if (secretChannels == null) secretChannels = new ArrayList<>();
                    secretChannels.add(secretItem);
                }

                if (UserDefinedUtils.hasChannels(secretChannels)) {
                    replaceGroups(secretChannels);
                    // 保存筛选后的频道
                    UserDefinedUtils.saveChannels(secretChannels, UserDefinedUtils.getImportChannelFile( appContext));
                }
            }
        }

        // Whichever import path ran, the full cache list is saved as channel type, numbered and
        // applied, then a broadcast with type -1 is sent.
        UserDefinedUtils.saveCustomChannelType(allList, appContext);
        UserDefinedUtils.assignChannelNumbers(allList);
        UserDefinedUtils.applyChannelList(allList, appContext);

        notifyUpdated(-1);
    }

    /**
     *
     * @return true 表示本地存在自定义频道
     */
    public boolean hasCustomChannels() {
        // In-memory groups answer first; otherwise the import file's existence decides, and an
        // error locating it counts as no channels.
        if (groupsByKey != null && !groupsByKey.isEmpty()) return true;

        File customFile = null;
        try {
            customFile = UserDefinedUtils.getImportChannelFile(appContext);
        } catch (Exception ex) {
            Logger2.error("CustomChannelManager", "", ex);
        }

        return customFile != null && customFile.exists();
    }

    public boolean isCustomChannel(String channelId) {

        if ( TextUtils.isEmpty(channelId) ) return false;

        if ( groupsByKey == null || groupsByKey.isEmpty() ) return false;

        // configType is always "0", so custom channels are turned off only when the global
        // import_type is "0"; a missing value reads as "1" and keeps them on.
        String configType = "0";
        GlobalSwitchConfig config = GlobalSwitchConfig.getInstance(appContext);

        boolean enabled = true;
        if (!TextUtils.isEmpty(configType)) {
            enabled = !configType.equals(config.prefs.preferences.getString("import_type", "1"));
        }

        if (!enabled) return false;

        // Risk users are never treated as having custom channels.
        if ( RiskManager.getInstance(appContext).isRiskUser() ) return false;

        // Matched against the group ids installed by replaceGroups.
        return groupsByKey.containsKey(channelId);
    }

    /**
     * The last answer of the custom channel check (ChannelCheckUploader).
     */
    public com.ralredor.tvcore.ugc.entity.ChannelCheckData checkData;

    /**
     * After a new check answer: the visible custom channels are worked out again, under the
     * manager's lock.
     */
    public synchronized void sync() {
        updateVisibleChannels();
    }

    public void updateVisibleChannels() {

        if (allChannels == null || allChannels.size() <= 0) {
            visibleChannels = null;
            return;
        }

        List<ChannelGroupOuterClass.Channel> list = new ArrayList<>();

        // With the filter on, null channels and those the channel manager marks deleted under the
        // user-defined identifier are dropped; with it off the list is copied as is, nulls
        // included.
        boolean hidden = StringUtils.isFavoriteFilterEnabled(appContext);
        if (hidden) {
            for (ChannelGroupOuterClass.Channel channel : allChannels) {
                if (channel == null) continue;
                if (ChannelManager.getInstance(appContext).isChannelDeleted(channel.getId(), "tvlive_userdefined_identifier")) continue;
                list.add(channel);
            }
        } else list.addAll(allChannels);

        // A fresh list replaces the field rather than changing the old one, so a list already
        // handed out stays as it was.
        visibleChannels = list;
    }

    /**
     * The three notifications share one action and differ only in EXTRA_CUSTOM_RESULT: 1 here, 0
     * for removed, 2 for imported; the argument goes into EXTRA_CUSTOM_TYPE.
     */
    public void notifyUpdated(int results) {
        Intent intent = new Intent( "com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", 1);
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", results);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    public void notifyRemoved(int results) {
        Intent intent = new Intent( "com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", 0);
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", results);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    public void notifyImported(int results) {
        Intent intent = new Intent( "com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", 2);
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", results);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * The cache file read and written by reloadChannels and deleted by clearAll.
     */
    public File getDataFile() {
        File file = StringUtils2.getSubDir(appContext,  "channel");
        return new File(file, "user_defined_channel.data");
    }

    public void replaceGroups(List<ChannelItem2> groups) {
        if (groups == null || groups.isEmpty()) return;

        // Null groups are skipped and, for a repeated id, the later group wins; null or empty
        // input keeps the old map.
        HashMap<String, ChannelItem2> groupMap = new HashMap<String, ChannelItem2>(groups.size());
        for (ChannelItem2 group : groups) {
            if (group == null) continue;
            groupMap.put(group.id, group);
        }
        groupsByKey = groupMap;
        // Requires LiveChannelManager.instance to be set; its data source, if any, is told to
        // update its official category filter after the groups change.
        BaseOfficialDataSource dataSource = LiveChannelManager.instance.dataSource;
        if (dataSource != null) {
            dataSource.updateFilterOfficialCategory();
        }
    }

    public interface OnImportListener {}

    public interface ChannelChangeListener {}

    public interface OnChangeListener {}

    /**
     * The share-code download's listener: progress (0-100) and the end of the import, on the
     * main thread.
     */
    public interface DownloadCallback extends OnChangeListener {
        void onProgress(int progress);

        void onComplete();
    }

    public String getDownloadShareCode() {
        // Null until a lookup has filled the fetcher, and again after cancelUpdate.
        return remoteFetcher == null ? null : remoteFetcher.shareCode;
    }

    /**
     * Downloads and imports the channels of the share code last looked up (downloadType 0 keeps the
     * user's own channels, 1 replaces them); without one nothing starts.
     */
    public void downloadShareChannels(int downloadType, DownloadCallback callback, int mode) {
        if (remoteFetcher != null) {
            new ShareCodeAddTask(remoteFetcher, callback, mode, downloadType).execute(new Void[0]);
        }
    }

    public com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo getShareCodeFileInfo() {
        return remoteFetcher == null ? null : remoteFetcher.fileInfo;
    }

    /**
     * Drops the share code waiting to be added and its file (the add question was backed out of).
     */
    public void cancelUpdate() {
        if (remoteFetcher != null) {
            // The fetcher itself is kept; only its pending values are cleared, so the two getters
            // return null afterwards.
            remoteFetcher.fileInfo = null;
            remoteFetcher.shareCode = null;
        }
    }

    /**
     * Auto update was just switched on: the custom channels are read again in the background (the
     * share code's streams now go to the import list), then the listener is told on the main thread.
     */
    public void enableAutoUpdate(final com.ralredor.tvcore.ugc.data.UgcDataManager.Callback listener) {
        new SafeAsyncTask2<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                reloadChannels();
                return null;
            }

            @Override
            public void onPostExecuteSafely(Void result) {
                // A null listener is allowed; it is called only after the reload has finished.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }.execute();
    }

    /**
     * Deletes every stored copy of the user's channels (the cache file, the import file, the
     * legacy list, the files of the channel storage directory), then reloads the now empty list and
     * tells the channel manager.
     */
    public void clearAll() {
        File cacheFile = getDataFile();
        if (cacheFile.exists() && cacheFile.isFile()) {
            cacheFile.delete();
        }
        // Failing to locate the import file is swallowed so the remaining files are still removed.
        try {
            File importFile = Utils.getUserDefinedImportChannelFile(appContext);
            if (importFile.exists() && importFile.isFile()) {
                importFile.delete();
            }
        } catch (Exception ignored) {
        }
        File legacyFile = new File(StringUtils.getLegacyDir(appContext, "channel"), "userDefinedChannelList");
        if (legacyFile.exists() && legacyFile.isFile()) {
            legacyFile.delete();
        }
        File channelDir = StringUtils.getStorageDir(appContext, "channel");
        // A missing directory or failed listing skips the loop; subdirectories are never deleted.
        File[] files = channelDir == null ? null : channelDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        // Cleared before reloading because reloadChannels installs groups only when it finds some,
        // so with the files gone the lookups see no custom channels.
        groupsByKey = null;
        reloadChannels();
        // Requires LiveChannelManager.instance to be set, like replaceGroups.
        LiveChannelManager.instance.updateUserDefineCategory();
        LiveChannelManager.sendUpdateBroadcast(appContext);
    }

    /**
     * What the custom channels hold, which picks the first digit of a new share code: 0 CCTV
     * channels, 1 satellite (卫视) channels, 2 both, 3 neither.
     */
    public int getShareType() {
        boolean hasCCTV = false;
        boolean hasWeishi = false;
        if (visibleChannels != null) {
            for (ChannelGroupOuterClass.Channel channel : visibleChannels) {
                if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                    // Lowercased so "CCTV" and "cctv" both match; the 卫视 check does not depend on
                    // case.
                    String name = channel.getName().toLowerCase();
                    hasCCTV |= name.contains("cctv");
                    hasWeishi |= name.contains("卫视");
                }
            }
        }
        // E.g. "CCTV-1" and "湖南卫视" give 2, only "cctv5" gives 0, and neither kind, or a null
        // visibleChannels, gives 3.
        return hasCCTV && hasWeishi ? 2 : hasCCTV ? 0 : hasWeishi ? 1 : 3;
    }
}
