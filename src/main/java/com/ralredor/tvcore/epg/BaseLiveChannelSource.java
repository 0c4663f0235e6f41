/*
 * Maintains a live-TV channel catalog. Raw groups from OfficialDataSource arrive through
 * ChannelBack, and operateChannels stores them as mServerGroupList plus a CategoryChasInfo per
 * group id. insertSourceCha then runs the subclass hook, filterData and the observer
 * notifications. Filtering gives each group a visible list (after the VIP delay, subclass and ad
 * rules) and a valid list (the visible list minus user-deleted channels). updateGroup then derives
 * the all and valid group lists, puts a synthetic favorite group first, rebuilds the pinyin search
 * index and fetches channel news. Flow channels are inserted only after a filter pass completes,
 * and the filter, delete and insert paths share state under this instance's lock.
 */
package com.ralredor.tvcore.epg;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import app.core.NetLogUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.ChannelNews;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.AccountManager;
import app.core.AdMarketManager;
import app.core.CustomChannelManager;
import app.core.ChannelManager;
import app.core.CustomConfig;
import app.core.DeviceInfoManager;
import core.FlowManager;
import core.FlowRequestCallback;
import app.core.PinyinUtils;
import app.core.SafeAsyncTask2;
import app.core.StringUtils;
import app.core.ElinkLogger;
import app.core.LoginManager;
import app.core.AppConfigManager;
import app.core.UserPrefs;
import com.ralredor.tvcore.net.JsonUtil;

public abstract class BaseLiveChannelSource implements IDataSource {

    private static final String TAG = "BaseLiveChannelSource";

    public Context mContext;

    /**
     * Receives notifyChange calls. It is created lazily on first registration, so notifyChange
     * does nothing until an observer has registered.
     */
    private List<DataObserver> mObserverList;

    /**
     * List of registered {@link FailObserver}'s.
     */
    private List<FailObserver> mFailObserverList;

    /**
     * List of registered {@link FinishObserver}'s.
     */
    private List<FinishObserver> mFinishObserverList;

    /**
     * Holds the channel codes from the channel-news endpoint. loadChannelNews assigns a new list
     * instead of mutating this one, and volatile lets other threads see the new reference.
     */
    public volatile List<String> newsMap = new ArrayList<>();

    /**
     * Search index built by parPinyin, mapping spell keys to channels. A key that is already taken
     * gets AddLetter appended so that the earlier channel is kept.
     */
    public Map<String, Channel> mAllChannels = new HashMap<>();

    /**
     * Fetches the raw groups; its results come back through ChannelBack.
     */
    public OfficialDataSource mOfficialDataSource;

    /**
     * Maps group id to that group's channel lists. operateChannels replaces the whole content,
     * while filterChannel and the delete paths rewrite the lists inside each entry. Groups
     * accepted by isNullGroup have no entry here.
     */
    public Map<Integer, CategoryChasInfo> mChannelMap;

    /**
     * Groups from the last successful operateChannels, in server order. It includes placeholder
     * groups that have no channels.
     */
    public volatile List<ChannelGroup> mServerGroupList;

    /**
     * Output of updateGroup: the synthetic favorite group first, then every server group that
     * passed filtering, including groups the user deleted.
     */
    public volatile List<ChannelGroup> mAllGroupList;

    /**
     * mAllGroupList without user-deleted groups; the favorite group stays in it even when marked
     * deleted.
     */
    private volatile List<ChannelGroup> mValidGroupList;

    /**
     * When this is null, all flow-channel loading, insertion and lookup is skipped.
     */
    public FlowManager mFlowManager;

    /**
     * Suffix for a duplicate search key, so that a second channel with the same key does not
     * replace the first.
     */
    private static final String AddLetter = "-";

    /**
     * Set by operateChannels when the server sends a local-setting group. Until then,
     * updateLocalOfficialCategory ignores toggles.
     */
    private boolean mServerHaveLocalGroup = false;

    /**
     * When false, updateGroup leaves local-setting groups out of both group lists.
     */
    private boolean mCurrentHaveLocalGroup = true;

    /**
     * Set by operateChannels when the server sends a custom category. Until then,
     * updateUserDefineCategory returns at once.
     */
    private boolean mServerHaveCustomGroup = false;

    /**
     * When false, updateGroup leaves custom-category groups out of both group lists.
     */
    private boolean mCurrentHaveCustomGroup = true;

    /**
     * Set once ChannelFilter hides any server group. updateFilterOfficialCategory only rebuilds
     * when this is true.
     */
    private boolean mHaveFilterGroup = false;

    /**
     * Gw state used by the last filterData. A different value on the next pass forces every group
     * to be refiltered.
     */
    private boolean mPreGwState = false;

    /**
     * Ad-market flag used by the last filterData. A change also forces full refiltering.
     */
    private boolean mPreNoAd = false;

    /**
     * True once a filterData pass has finished. operateChannels clears it, so the first pass on
     * new server data recomputes every group.
     */
    private boolean mFiltered = false;

    /**
     * Last value passed to ChannelBack.loadSuccess.
     */
    private boolean loadChannelSuccess = true;

    /**
     * Gate for insertFlowChannel. It is false while filterData rebuilds the lists and after a new
     * server load, and true once a pass has finished.
     */
    private boolean mOperateDel = false;

    /**
     * The group lists are copy-on-write, so other threads can iterate them while updateGroup
     * clears and refills them without a ConcurrentModificationException.
     */
    public BaseLiveChannelSource(Context context) {
        mContext = context;
        mOfficialDataSource = new OfficialDataSource(mContext);
        mChannelMap = new HashMap<>();
        mServerGroupList = new CopyOnWriteArrayList<>();
        mAllGroupList = new CopyOnWriteArrayList<>();
        mValidGroupList = new CopyOnWriteArrayList<>();
    }

    public void setChannelSuccess(boolean channelSuccess) {
        loadChannelSuccess = channelSuccess;
    }

    public boolean isLoadChannelSuccess() {
        return loadChannelSuccess;
    }

    private boolean updateGroup() {
        return updateGroup(AdMarketManager.instance.isAdMarket());
    }

    /**
     * Returns false and changes nothing when there are no server groups. Otherwise it builds both
     * lists locally, swaps them in, and then refreshes the search index and channel news.
     */
    private boolean updateGroup(boolean noAd) {
        if (mServerGroupList == null || mServerGroupList.isEmpty()) {
            return false;
        }

        List<ChannelGroup> allGroupList = new ArrayList<>();
        List<ChannelGroup> validGroupList = new ArrayList<>();
        // The favorite group is synthetic and always sits at index 0 of both lists.
        // addGoodCategory relies on this by looking at index 1.
        ChannelGroup favorite = createGroup(getFavoriteName(), "tvlive_favorite");
        allGroupList.add(favorite);
        validGroupList.add(favorite);

        // When custom channels exist, groups hidden by ChannelFilter are kept anyway;
        // mHaveFilterGroup is recorded either way.
        boolean opeOfficial = CustomChannelManager.getInstance(mContext).hasCustomChannels();
        for (ChannelGroup group : mServerGroupList) {
            if (group == null) {
                continue;
            }
            List<Channel> channelList = getGroupAllChannelList(group);
            // A group with no visible channels is dropped unless isNullGroup accepts it. For
            // example, a normal group whose channels were all filtered out disappears, while an
            // empty custom-category group stays.
            if (((channelList == null || channelList.isEmpty()) && !isNullGroup(group))) {
                continue;
            }

            if (ChannelFilter.isFiltered(mContext, group)) {
                mHaveFilterGroup = true;
                if (!opeOfficial) {
                    continue;
                }
            }

            if (CategoryUtils.isCustomCategory(group) && !mCurrentHaveCustomGroup) {
                continue;
            }
            if (CategoryUtils.isLocalSetting(group) && !mCurrentHaveLocalGroup) {
                continue;
            }
            allGroupList.add(group);
            // A user-deleted group stays in the all list so that the delete paths can restore it
            // later, but it is left out of the valid list.
            if (!ChannelManager.getInstance(mContext).isGroupDeleted(group.getType())) {
                validGroupList.add(group);
            }

        }

        mAllGroupList.clear();
        mAllGroupList.addAll(allGroupList);

        mValidGroupList.clear();
        mValidGroupList.addAll(validGroupList);
        // parPinyin reads mAllGroupList and each group's valid channels, so it must run after the
        // swap.
        parPinyin();

        loadChannelNews();
        return true;
    }

    /**
     * These group types are kept even without channels; operateChannels also gives them no channel
     * map entry.
     */
    private boolean isNullGroup(ChannelGroup group) {
        return CategoryUtils.isLocalSetting(group) || CategoryUtils.isCustomCategory(group) || CategoryUtils.isRebo(group);
    }

    private ChannelGroup createGroup(String groupName, String groupType) {
        return ChannelGroup.newBuilder().setName(groupName).setType(groupType).build();
    }

    /**
     * Refetches the flow config with request type 11. When insertion does not happen, each entry
     * whose menu and valid lists are different objects gets its valid list pointed back at the
     * menu list. Indexes are rebuilt and type 2 is reported if either case changed something.
     */
    public void updateFlowChannel() {
        if (mFlowManager != null) {
            FlowManager.FlowCallback callback = new FlowManager.FlowCallback() {
                @Override
                public void onFinish(boolean insertFlag) {
                    boolean flowInsert = insertFlowChannel();
                    boolean insertFav = false;
                    if (!flowInsert) {
                        // Locked on this so the rewrite cannot interleave with filterData or the
                        // delete paths.
                        synchronized (BaseLiveChannelSource.this) {
                            if (mChannelMap != null && !mChannelMap.isEmpty()) {
                                Collection<CategoryChasInfo> list = mChannelMap.values();
                                for (CategoryChasInfo info : list) {
                                    if (info == null) {
                                        continue;
                                    }
                                    if (info.getValidMenuChannels() != info.getValidChannels()) {
                                        info.mValidChannels = info.mValidMenuChannels;
                                        insertFav = true;
                                    }
                                }
                            }
                        }
                    }
                    if (insertFav || flowInsert) {
                        resetValidIdIndexMap();
                        notifyChange(2);
                    }

                }
            };
            NetLogUtils.executeRequest(ApiUrls.instance.buildAdConfigRequest("?type=11"),
                    new FlowRequestCallback(mFlowManager, callback));
        }
    }

    /**
     * Does nothing until a filterData pass has finished and a FlowManager exists. It returns
     * whatever FlowManager reports about inserting into the map.
     */
    private synchronized boolean insertFlowChannel() {
        if (!mOperateDel || mFlowManager == null) {
            return false;
        }
        return mFlowManager.insertChannels(mChannelMap);
    }

    /**
     * Reapplies user deletions to the current lists. Logged-in users get their deletions honoured,
     * while logged-out users get every visible channel and group back. Flow channels are then
     * reinserted, indexes rebuilt, custom channels reloaded and both change types reported.
     */
    public synchronized void updateDelChannel() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }
        if (LoginManager.instance.isLoggedIn()) {
            updateDelData();
        } else {
            resetDelData();
        }
        insertFlowChannel();
        resetValidIdIndexMap();
        CustomChannelManager.getInstance(mContext).reloadChannels();
        notifyChange(1);
        notifyChange(2);
    }

    /**
     * Rebuilds each group's valid and menu lists from its visible list minus user-deleted
     * channels. A deleted group loses both lists and leaves the valid group list, unless it is the
     * favorite category.
     */
    private void updateDelData() {
        List<ChannelGroup> validGroupList = new ArrayList<>();
        for (ChannelGroup group : mAllGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo chasInfo = getChannelsInfo(group);
            if (ChannelManager.getInstance(mContext).isGroupDeleted(group.getType())) {
                if (chasInfo != null) {
                    chasInfo.mValidChannels = null;
                    chasInfo.mValidMenuChannels = null;
                }
                if (CategoryUtils.isFavoriteCategory(group)) {
                    validGroupList.add(group);
                }
                continue;
            }
            validGroupList.add(group);
            if (chasInfo == null) {
                continue;
            }
            List<Channel> validChannelList = new ArrayList<>();
            if (chasInfo.mDelChannels != null && !chasInfo.mDelChannels.isEmpty()) {
                for (Channel channel : chasInfo.mDelChannels) {
                    if (channel == null) {
                        continue;
                    }
                    if (ChannelManager.getInstance(mContext).isChannelDeleted(channel.getId(), group.getType())) {
                        continue;
                    }
                    validChannelList.add(channel);
                }
            }
            // Both fields get the same list object, which updateFlowChannel's reference comparison
            // treats as being in step.
            chasInfo.mValidMenuChannels = validChannelList;
            chasInfo.mValidChannels = validChannelList;
        }
        mValidGroupList.clear();
        mValidGroupList.addAll(validGroupList);
    }

    /**
     * Applies the same per-group deletion rules as updateDelData and replaces mValidGroupList in
     * the same way.
     */
    private void updateNoVipDelData() {
        List<ChannelGroup> validGroupList = new ArrayList<>();
        for (ChannelGroup group : mAllGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo chasInfo = getChannelsInfo(group);
            if (ChannelManager.getInstance(mContext).isGroupDeleted(group.getType())) {
                if (chasInfo != null) {
                    chasInfo.mValidChannels = null;
                    chasInfo.mValidMenuChannels = null;
                }
                if (CategoryUtils.isFavoriteCategory(group)) {
                    validGroupList.add(group);
                }
                continue;
            }
            validGroupList.add(group);
            if (chasInfo == null) {
                continue;
            }
            List<Channel> validChannelList = new ArrayList<>();
            if (chasInfo.mDelChannels != null && !chasInfo.mDelChannels.isEmpty()) {
                for (Channel channel : chasInfo.mDelChannels) {
                    if (channel == null) {
                        continue;
                    }

                    if (ChannelManager.getInstance(mContext).isChannelDeleted(channel.getId(), group.getType())) {
                        continue;
                    }
                    validChannelList.add(channel);
                }
            }
            chasInfo.mValidMenuChannels = validChannelList;
            chasInfo.mValidChannels = validChannelList;
        }
        mValidGroupList.clear();
        mValidGroupList.addAll(validGroupList);
    }

    /**
     * Ignores user deletions: every entry's valid and menu lists become a new copy of its visible
     * list, and every group in the all list becomes valid.
     */
    private void resetDelData() {
        for (ChannelGroup group : mAllGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo chasInfo = getChannelsInfo(group);
            if (chasInfo == null) {
                continue;
            }
            List<Channel> validChannelList = new ArrayList<>();
            if (chasInfo.mDelChannels != null && !chasInfo.mDelChannels.isEmpty()) {
                validChannelList.addAll(chasInfo.mDelChannels);
            }
            chasInfo.mValidMenuChannels = validChannelList;
            chasInfo.mValidChannels = validChannelList;
        }
        mValidGroupList.clear();
        mValidGroupList.addAll(mAllGroupList);
    }

    @Override
    public List<ChannelGroup> getAllGroupList() {
        return mAllGroupList;
    }

    @Override
    public List<ChannelGroup> getValidGroupList() {
        return mValidGroupList;
    }

    @Override
    public List<Channel> getValidAllChannelList() {
        return null;
    }

    /**
     * Returns the visible list, which has been filtered but still includes user-deleted channels.
     * It returns null when the group has no map entry, such as a placeholder group.
     */
    @Override
    public List<Channel> getGroupAllChannelList(ChannelGroup group) {
        if (mChannelMap == null || group == null) {
            return null;
        }
        CategoryChasInfo chasInfo = mChannelMap.get(group.getId());
        return chasInfo != null ? chasInfo.getDelChannels() : null;
    }

    /**
     * Returns the visible list minus user-deleted channels; updateFlowChannel may point the valid
     * list back to this one.
     */
    @Override
    public List<Channel> getGroupMenuChannelList(ChannelGroup group) {
        if (mChannelMap == null || group == null) {
            return null;
        }
        CategoryChasInfo chasInfo = mChannelMap.get(group.getId());
        return chasInfo != null ? chasInfo.getValidMenuChannels() : null;
    }

    /**
     * Returns the list that flow insertion and updateFlowChannel work on; it is null for a deleted
     * group after updateDelData.
     */
    @Override
    public List<Channel> getGroupValidChannelList(ChannelGroup group) {
        if (mChannelMap == null || group == null) {
            return null;
        }
        CategoryChasInfo chasInfo = mChannelMap.get(group.getId());
        return chasInfo != null ? chasInfo.getValidChannels() : null;
    }


    public CategoryChasInfo getChannelsInfo(ChannelGroup group) {
        if (group == null) {
            return null;
        }
        return mChannelMap.get(group.getId());
    }

    /**
     * Treats an id of zero or below as having no entry.
     */
    public CategoryChasInfo getChannelsInfo(int groupId) {
        if (groupId <= 0) {
            return null;
        }
        return mChannelMap.get(groupId);
    }


    /**
     * Recomputes the group's lists when the gw or ad-market state changed, when no pass has
     * finished since the last server load (isFisrt false), or when the visible list is empty.
     * Otherwise the earlier lists are kept. It returns false only when the server list is empty.
     */
    private boolean filterChannel(ChannelGroup group, CategoryChasInfo chasInfo, boolean gwChanged, boolean noAdChanged, boolean isFisrt, boolean noAd, boolean gw) {
        List<Channel> originalChannels = chasInfo.mServerChannels;
        if (originalChannels == null || originalChannels.isEmpty()) {
            return false;
        }

        if ((gwChanged || noAdChanged || !isFisrt)
                || (chasInfo.mDelChannels == null || chasInfo.mDelChannels.isEmpty())) {
            List<Channel> delChannelList = new ArrayList<>();
            List<Channel> validChannelList = new ArrayList<>();
            for (Channel channel : chasInfo.mServerChannels) {
                if (channel == null) {
                    continue;
                }

                // A VIP channel, or any channel in a VIP group, with a positive delay stays hidden
                // until that many days have passed since first login. It stays hidden for good
                // when no first-login time is stored. For example, a 3-day delay is 259,200,000
                // ms, so a first login one day ago still hides the channel.
                if (channel.getIsVip() || group.getIsVip()) {
                    long currentTime = AppConfigManager.instance.getServerTimeMillis();
                    UserPrefs userInfoStore = AccountManager.getInstance().userPrefs;
                    long firstLoginTime = -1L;
                    if (userInfoStore != null) {
                        SharedPreferences prefs = userInfoStore.prefs;
                        if (prefs != null) {
                            firstLoginTime = prefs.getLong("first_login_time", -1L);
                        }
                    }
                    if (channel.getDelayDay() > 0 && (firstLoginTime < 0 || (currentTime - firstLoginTime) < channel.getDelayDay() * 24 * 3600 * 1000)) { // vip用户延迟下架
                        continue;
                    }
                }
                // Subclass hook: true drops the channel from both lists.
                if (this.filterChannel(channel)) {
                    continue;
                }
                // While the gw state is on, ad channels are kept only in a group that
                // CategoryUtils.isGw accepts.
                if (gw && ChannelUtils.isAdChannel(channel) && !CategoryUtils.isGw(group)) { //非官网
                    continue;
                }
                // The channel joins the visible list before the user-deletion check, so a deleted
                // channel can be restored by resetDelData or updateDelData.
                delChannelList.add(channel);

                if (ChannelManager.getInstance(mContext).isChannelDeleted(channel.getId(), group.getType())) {
                    continue;
                }
                validChannelList.add(channel);
            }

            chasInfo.mDelChannels = delChannelList;
            // The visible list was replaced, so its id index must be rebuilt.
            chasInfo.resetDelIdIndexMap();
            chasInfo.mValidChannels = validChannelList;
            chasInfo.mValidMenuChannels = validChannelList;
        }

        return true;
    }


    /**
     * Full refresh in a fixed order: subclass hook, then filtering, then both change types. Being
     * final, a subclass cannot reorder it. It returns false without notifying when there is no
     * channel data.
     */
    public final boolean insertSourceCha() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return false;
        }

        specialInsertSourceCha();
        filterData();
        notifyChange(1);
        notifyChange(2);
        return true;
    }

    /**
     * Return true to hide a channel from every list during filtering.
     */
    public abstract boolean filterChannel(Channel channel);

    /**
     * Called before filterData on every full refresh; its result is ignored.
     */
    public abstract boolean specialInsertSourceCha();

    /**
     * Display name of the synthetic group that updateGroup puts first.
     */
    public abstract String getFavoriteName();

    public abstract String getGoodName();

    public abstract String getFindName();

    /**
     * Gw state comes from the stored equity_time being later than server time for logged-in users,
     * and from the device's ad-equity flag otherwise. Every server group is filtered against it
     * and the ad-market flag, the group lists are rebuilt, the pass is marked done and flow
     * channels are inserted. It runs under the same lock as updateDelChannel and
     * insertFlowChannel.
     */
    public synchronized void filterData() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }
        // Blocks insertFlowChannel while the lists are being rebuilt.
        mOperateDel = false;
        boolean isGw;
        if (LoginManager.instance.isLoggedIn()) {
            UserPrefs userInfoStore = AccountManager.getInstance().userPrefs;
            long gwTime = -1L;
            if (userInfoStore != null) {
                SharedPreferences prefs = userInfoStore.prefs;
                if (prefs != null) {
                    gwTime = prefs.getLong("equity_time", -1L);
                }
            }
            long time = AppConfigManager.instance.getServerTimeMillis();
            // For example, an equity_time 1,000 ms after server time gives true, while a missing
            // value of -1 gives false.
            isGw = gwTime > time;
        } else {
            isGw = DeviceInfoManager.getInstance(mContext).isAdEquityActive();
        }
        boolean isNoAd = AdMarketManager.instance.isAdMarket();

        boolean gwChanged = mPreGwState != isGw;
        boolean noAdChanged = mPreNoAd != isNoAd;
        // Holds mFiltered, so on the first pass after a server load it is false and makes
        // filterChannel recompute every group.
        boolean isFirst = mFiltered;

        if (mServerGroupList != null && !mServerGroupList.isEmpty()) {
            for (ChannelGroup group : mServerGroupList) {
                if (group == null) {
                    continue;
                }
                CategoryChasInfo chasInfo = getChannelsInfo(group);
                if (chasInfo == null) {
                    continue;
                }
                filterChannel(group, chasInfo, gwChanged, noAdChanged, isFirst, isNoAd, isGw);
            }
        }

        updateGroup(isNoAd);

        // The states are recorded only after the rebuild, so the next call compares against this
        // pass.
        mOperateDel = true;
        mFiltered = true;
        mPreGwState = isGw;
        mPreNoAd = isNoAd;

        insertFlowChannel();
        resetValidIdIndexMap();
    }

    /**
     * Calls resetValidIdIndexMap on every entry. It follows each change to valid lists, including
     * flow insertion.
     */
    private void resetValidIdIndexMap() {
        if (mChannelMap != null && !mChannelMap.isEmpty()) {
            Collection<CategoryChasInfo> chasInfos = mChannelMap.values();
            for (CategoryChasInfo chaInfo : chasInfos) {
                if (chaInfo == null) {
                    continue;
                }
                chaInfo.resetValidIdIndexMap();
            }
        }

    }

    /**
     * @param newConfigType 频道变更类型
     *                      1： 频道列表变更
     *                      2：自选频道变更
     */
    public void notifyChange(int newConfigType) {
        // An exception from one observer is logged and swallowed so that the remaining observers
        // still run.
        if (mObserverList == null) {
            return;
        }
        for (DataObserver dataObserver : mObserverList) {
            try {
                dataObserver.onChange(newConfigType);
            } catch (Exception ignore) {
                ElinkLogger.errorWithThrowable(TAG, "", ignore);
            }
        }
    }


    @Override
    public void registerDataObserver(DataObserver dataObserver) {
        if (mObserverList == null) {
            mObserverList = new LinkedList<>();
        }
        mObserverList.add(dataObserver);
    }

    @Override
    public void unregisterDataObserver(DataObserver dataObserver) {
        if (mObserverList != null) {
            mObserverList.remove(dataObserver);
        }
    }

    @Override
    public void removeAllDataObserver() {
        if (mObserverList != null) {
            mObserverList.clear();
        }
    }

    @Override
    public void registerFailObserver(FailObserver failObserver) {
        if (mFailObserverList == null) {
            mFailObserverList = new ArrayList<>();
        }
        mFailObserverList.add(failObserver);
    }

    @Override
    public void unregisterFailObserver(FailObserver failObserver) {
        if (mFailObserverList != null) {
            mFailObserverList.remove(failObserver);
        }
    }

    @Override
    public void removeAllFailObserver() {
        if (mFailObserverList != null) {
            mFailObserverList.clear();
        }
    }

    @Override
    public void registerFinishObserver(FinishObserver finishObserver) {
        if (mFinishObserverList == null) {
            mFinishObserverList = new ArrayList<>();
        }
        mFinishObserverList.add(finishObserver);
    }

    @Override
    public void unregisterFinishObserver(FinishObserver finishObserver) {
        if (mFinishObserverList != null) {
            mFinishObserverList.remove(finishObserver);
        }
    }

    /**
     * ChannelBack always sends codes 1 and 2 together. Each observer's exception is logged so that
     * the others still run.
     */
    private void notifyFail(int code) {
        if (mFailObserverList == null) {
            return;
        }
        for (FailObserver failObserver : mFailObserverList) {
            if (failObserver == null) {
                continue;
            }
            try {
                failObserver.onLoadFail(code);
            } catch (Exception ignore) {
                ElinkLogger.errorWithThrowable(TAG, "", ignore);
            }
        }
    }

    /**
     * Finish observers run after any fail notices, on both success and failure.
     */
    private void notifyFinish() {
        if (mFinishObserverList == null || mFinishObserverList.isEmpty()) {
            return;
        }
        for (FinishObserver finishObserver : mFinishObserverList) {
            if (finishObserver == null) {
                continue;
            }
            try {
                finishObserver.onFinish();
            } catch (Exception ignore) {
                ElinkLogger.errorWithThrowable(TAG, "", ignore);
            }
        }
    }

    /**
     * 拼音化加字母化处理
     */
    private void parPinyin() {
        // Rebuilds the whole index on every call from each group's valid channels; a group with no
        // valid channels adds nothing.
        mAllChannels.clear();
        if (mAllGroupList == null || mAllGroupList.isEmpty()) {
            return;
        }

        for (ChannelGroup group : mAllGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo chasInfo = getChannelsInfo(group);
            if (chasInfo == null || chasInfo.getValidChannels() == null || chasInfo.getValidChannels().isEmpty()) {
                continue;
            }

            for (Channel channel : chasInfo.getValidChannels()) {
                try {
                    String spell = null;
                    //拼音化
                    String channelName = channel.getName();
                    // Names containing 重庆 are indexed as if they read 崇庆, so their initials come
                    // from the substituted characters.
                    if(channelName.contains("重庆")){
                        channelName = channelName.replaceAll("重庆","崇庆");
                    }

                    String spellName = channel.getSpellName();
                    // Without a server spell name, two keys are built from the name: the joined
                    // pinyin initials in lower case, and the first character of each initial kept
                    // only when it is a letter or digit.
                    if (TextUtils.isEmpty(spellName)) {
                        spell = channelName;
                        if (spell != null && spell.length() != 0) {
                            StringBuffer li = new StringBuffer();

                            for (int aa = 0; aa < spell.length(); ++aa) {
                                li.append(PinyinUtils.getPinyinInitial(spell.charAt(aa)));
                                if (aa != spell.length() - 1) {
                                    li.append("");
                                }
                            }

                            spellName = li.toString();
                        } else {
                            spellName = spell;
                        }
                        String lowSpell = spellName.toLowerCase();
                        // A taken key gets one AddLetter suffix; a further duplicate replaces
                        // whatever holds the suffixed key.
                        if (mAllChannels.containsKey(lowSpell)) {
                            mAllChannels.put(lowSpell + AddLetter, channel);
                        } else {
                            mAllChannels.put(lowSpell, channel);
                        }
                        //字母化
                        int l = spell.length();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < l; i++) {
                            String ch = PinyinUtils.getPinyinInitial(spell.charAt(i)).toLowerCase();
                            char c = ch.charAt(0);
                            if (Character.isDigit(c) || Character.isLetter(c)) {
                                sb.append(c);
                            }
                        }
                        String spellLetter = sb.toString();
                        if (mAllChannels.containsKey(spellLetter)) {
                            mAllChannels.put(spellLetter + AddLetter, channel);
                        } else {
                            mAllChannels.put(spellLetter, channel);
                        }

                    } else {
                        String simpleSpellName = spellName;
                        // A server spell name can hold several comma-separated keys, each used as
                        // given without lower-casing. Suffixes are added until the key is free, so
                        // "cctv" seen three times gives "cctv", "cctv-" and "cctv--".
                        for (String spell2 : simpleSpellName.split(",")) {
                            String lowSpell2 = spell2;
                            while (mAllChannels.containsKey(lowSpell2)) {
                                lowSpell2 = lowSpell2 + AddLetter;
                            }
                            mAllChannels.put(lowSpell2, channel);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Case-sensitive substring match over every index key. Results are deduplicated by channel
     * name, so a channel reached through several keys appears once, and of two channels with the
     * same name only the first found is returned. Order follows HashMap iteration.
     */
    public List<Channel> queryByLetter(String letter) {
        List<Channel> list = new ArrayList<>();
        Set<String> keySet = mAllChannels.keySet();
        Set<String> channelNames = new HashSet<>();
        Iterator it = keySet.iterator();
        Channel entity;
        String key;
        while (it.hasNext()) {
            key = (String) it.next();
            if (key.contains(letter)) {
                entity = mAllChannels.get(key);
                String channelName = entity.getName();
                if (!channelNames.contains(channelName)) {
                    channelNames.add(channelName);
                    list.add(entity);
                }
            }
        }
        return list;
    }

    @Override
    public void load() {
        loadData(false);
    }

    /**
     * The flow config is fetched alongside the channel data. Its callback inserts nothing until
     * filterData has finished, so a response that arrives early only stores the flow data.
     */
    public void loadData(boolean flush) {
        loadFlowChannel();
        mOfficialDataSource.load(new ChannelBack(this), flush);
    }

    /**
     * Finishes through ChannelBack just as loadData does, but fetches via
     * OfficialDataSource.consoleRefresh.
     */
    public void consoleRefresh() {
        mOfficialDataSource.consoleRefresh(new ChannelBack(this));
    }

    public List<String> getNewsChannels() {
        return newsMap;
    }

    /**
     * On a parsed response with non-null data, newsMap is replaced by the non-empty channel codes;
     * an empty data list yields an empty newsMap. A failed request or a parse error leaves the
     * previous list.
     */
    private void loadChannelNews() {
        ApiUrls apiUrls = ApiUrls.instance;
        String url = apiUrls.resolveUrl(ApiEndpoint.API_CHANNEL_NEWS);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.tag("channelNews");
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    String respStr = response.body().string();
                    ChannelNews channelNews = JsonUtil.fromJson(respStr, ChannelNews.class);
                    if (channelNews != null && channelNews.getData() != null) {
                        List<String> news = new ArrayList<>();
                        if (channelNews.getData() != null && !channelNews.getData().isEmpty()) {
                            for (ChannelNews.DataBean dataBean : channelNews.getData()) {
                                String channelStr = dataBean.getChannelCode();
                                if (!TextUtils.isEmpty(channelStr)) {
                                    news.add(channelStr);
                                }

                            }
                        }
                        newsMap = news;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 更新被动改变开关是否加载官方用户自定义频道
     */
    public boolean updateLocalOfficialCategory(boolean haveLocal) {
        // Returns true only when the flag changed and updateGroup rebuilt the lists. No observers
        // are notified here.
        boolean haveOp = false;
        if (!mServerHaveLocalGroup) {
            return haveOp;
        }

        if (haveLocal != mCurrentHaveLocalGroup) {
            mCurrentHaveLocalGroup = haveLocal;
            haveOp = updateGroup();
        }

        return haveOp;
    }

    /**
     * 主动控制用户自定义开关
     */
    public void updateUserDefineCategory() {
        // Show-type one always shows custom groups. Otherwise old type "2" or show-type three
        // shows them only when the have_custom_channel preference is true, and every other case
        // hides them. updateGroup runs only when the decision flips, and observers are not
        // notified.
        if (!mServerHaveCustomGroup) {
            return;
        }
        GlobalSwitchConfig globalSwitchConfig = GlobalSwitchConfig.getInstance(mContext);
        boolean haveCustom = globalSwitchConfig.isShowTypeOne();
        if (!haveCustom) {
            String oldType = globalSwitchConfig.getCustomChannelShowType();
            ElinkLogger.info("GlobalSwitchConfig","OLD:"+oldType);
            haveCustom = "2".equals(oldType) || globalSwitchConfig.isShowTypeThree();
            if (haveCustom) {
                haveCustom = CustomConfig.getInstance(mContext).prefs.preferences.getBoolean("have_custom_channel", false);
            }
        }

        if (!haveCustom) {
            if (mCurrentHaveCustomGroup) {
                mCurrentHaveCustomGroup = false;
                updateGroup();
            }
            return;
        }

        if (!mCurrentHaveCustomGroup) {
            mCurrentHaveCustomGroup = true;
            updateGroup();
        }
    }


    /**
     * Builds a channel tagged "undir" from a random flow entry, numbered num. It returns null when
     * there is no FlowManager, when the builder is null, or when anything throws, including an
     * empty flow list, because nextInt(0) throws.
     */
    public Channel getUndirFlowChannel(int num) {
        Channel channel = null;
        if (mFlowManager != null) {
            try {
                int index = new Random().nextInt(mFlowManager.flowList.size());
                Channel.Builder builder = mFlowManager.buildChannel(mFlowManager.flowList.get(index), "undir");
                if (builder != null) {
                    channel = builder.setNum(num).build();
                }
            } catch (Exception e) {
            }
        }
        return channel;
    }

    /**
     * Returns null unless a FlowManager with an info map containing the id exists.
     */
    public FlowInfo getFlowInfoById(String id) {
        if (mFlowManager != null && mFlowManager.flowInfoMap != null && mFlowManager.flowInfoMap.containsKey(id)) {
            return mFlowManager.flowInfoMap.get(id);
        }
        return null;
    }

    /**
     * Does the same lookup, but rejects an empty id or an empty map first.
     */
    public FlowInfo getFlowInfoChaId(String chaId) {
        if (mFlowManager != null && !StringUtils.isEmpty(chaId)) {
            if (mFlowManager.flowInfoMap == null || mFlowManager.flowInfoMap.isEmpty()) {
                return null;
            }
            return mFlowManager.flowInfoMap.get(chaId);
        }
        return null;
    }

    /**
     * Acts only once custom channels exist and some group had been hidden by ChannelFilter.
     * updateGroup then keeps the hidden groups, and both change types are posted to the main
     * looper.
     */
    public void updateFilterOfficialCategory() {
        if (CustomChannelManager.getInstance(mContext).hasCustomChannels() && mHaveFilterGroup) {
            boolean update = updateGroup();
            if (!update) {
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChange(1);
                    notifyChange(2);
                }
            });

        }

    }

    /**
     * On the main thread, filterData is handed to the AsyncTask thread pool; on any other thread
     * it runs directly. Observers are not notified here.
     */
    public void gwStateUpdate() {
        if (StringUtils.isMainThread()) {
            new SafeAsyncTask2<Void>() {
                @Override
                public Void doInBackgroundSafely() {
                    filterData();
                    return null;
                }

            }.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            filterData();
        }
    }

    /**
     * Unlike updateFlowChannel, nothing more happens when insertion reports false.
     */
    private void loadFlowChannel() {
        if (mFlowManager != null) {
            FlowManager.FlowCallback callback = new FlowManager.FlowCallback() {
                @Override
                public void onFinish(boolean insertFlag) {
                    if (insertFlowChannel()) {
                        resetValidIdIndexMap();
                        notifyChange(2);
                    }
                }
            };
            NetLogUtils.executeRequest(ApiUrls.instance.buildAdConfigRequest("?type=11"),
                    new FlowRequestCallback(mFlowManager, callback));
        }
    }

    /**
     * Puts the good category back at index 1 of the valid list. This happens when the all list has
     * it right after favorite, the valid list has something else there, and the user has not
     * deleted "good_favorite". It returns true only when it inserts.
     */
    public boolean addGoodCategory() {
        if (mAllGroupList == null) {
            return false;
        }
        if (mAllGroupList.size() > 1 && CategoryUtils.isGoodCategory(mAllGroupList.get(1))) {
            if (mValidGroupList.size() > 1 && !CategoryUtils.isGoodCategory(mValidGroupList.get(1)) && !ChannelManager.getInstance(mContext).isGroupDeleted("good_favorite")) {
                mValidGroupList.add(1, mAllGroupList.get(1));
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a server response into mServerGroupList and mChannelMap, then runs a full refresh. It
     * returns true when some group ends up with visible channels. It returns false for empty
     * input, when every non-placeholder group is empty, or when filtering leaves nothing.
     */
    public boolean operateChannels(List<ChannelGroup> originalGroup) {
        if (originalGroup == null || originalGroup.isEmpty()) {
            return false;
        }
        List<ChannelGroup> serverGroupList = new ArrayList<>();
        Map<Integer, CategoryChasInfo> serverChannelMap = new HashMap<>();
        for (int i = 0; i < originalGroup.size(); i++) {
            ChannelGroup group = originalGroup.get(i);
            if (group == null) {
                continue;
            }

            // These flags are only ever set to true here.
            if (CategoryUtils.isLocalSetting(group)) {
                mServerHaveLocalGroup = true;
            } else if (CategoryUtils.isCustomCategory(group)) {
                mServerHaveCustomGroup = true;
            }

            if (isNullGroup(group)) {
                serverGroupList.add(group);
                continue;
            }

            // Copied into a mutable list that filterChannel reads as mServerChannels.
            List<Channel> channelList = new ArrayList(group.getChannelsList());
            if (channelList.isEmpty()) { // 排除没有节目的频道分类
                continue;
            }

            serverGroupList.add(group);
            CategoryChasInfo chasInfo = new CategoryChasInfo();
            chasInfo.mServerChannels = channelList;
            serverChannelMap.put(group.getId(), chasInfo);
        }
        // With no channel-bearing group, the current data is kept untouched.
        if (serverChannelMap.isEmpty()) {
            return false;
        }
        // The map is swapped under this instance's lock, so filterData and the delete paths see
        // either the old contents or the new ones.
        synchronized (this) {
            synchronized (mChannelMap) {
                mChannelMap.clear();
                mChannelMap.putAll(serverChannelMap);
            }
        }
        mServerGroupList.clear();
        mServerGroupList.addAll(serverGroupList);
        // Resetting these forces filterData to recompute every group and keeps flow insertion
        // blocked until that pass ends.
        mPreGwState = false;
        mPreNoAd = false;
        mFiltered = false;
        mOperateDel = false;
        insertSourceCha();
        if (mAllGroupList != null && !mAllGroupList.isEmpty()) {
            for (ChannelGroup group : mAllGroupList) {
                if (group == null) {
                    continue;
                }
                List<Channel> list = getGroupAllChannelList(group);
                if (list != null && !list.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the source weakly so that a pending load does not keep it reachable; once the source
     * is collected, the callbacks do nothing.
     */
    public static class ChannelBack implements OfficialDataSource.ILoadCallBack {
        private WeakReference<BaseLiveChannelSource> mWeakReference;

        public ChannelBack(BaseLiveChannelSource source) {
            mWeakReference = new WeakReference<>(source);
        }


        /**
         * Records the load result on the source.
         */
        @Override
        public void loadSuccess(boolean success) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            mWeakReference.get().setChannelSuccess(success);
        }

        /**
         * An empty result reports failure for both codes; otherwise operateChannels decides.
         * Finish observers fire in every case that reaches the source, and true is returned when
         * the source is gone.
         */
        @Override
        public boolean onFinish(int code, List<ChannelGroup> originalGroup) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return true;
            }
            if (originalGroup == null || originalGroup.isEmpty()) {
                mWeakReference.get().notifyFail(1);
                mWeakReference.get().notifyFail(2);
                mWeakReference.get().notifyFinish();
                return false;
            }

            boolean operateChannels = mWeakReference.get().operateChannels(originalGroup);
            if (!operateChannels) {
                mWeakReference.get().notifyFail(1);
                mWeakReference.get().notifyFail(2);
            }
            mWeakReference.get().notifyFinish();
            return operateChannels;
        }

    }

}
