/*
 * Keeps the official channel catalogue. It fetches a protobuf list of categories through
 * ChannelLoader, filters it into per-category channel lists and tells registered observers when
 * the data changes. setChannelData builds the full category list mCategoryList and the shown
 * subset mValidCategoryList. For each category it stores a CategoryChasInfo in mChannelMap with
 * three lists: every kept channel, the blacklist-filtered menu channels, and the valid channels
 * handed to callers. Third-party PPtv channels and flow ad channels are merged into those lists as
 * they arrive. The three prepare flags hold back the flow merge until the channel list, the PPtv
 * step and the ad data are all ready, whichever finishes last. A failed automatic load falls back
 * to the raw bytes of the last good response in a local file, then to data bundled in the assets.
 */
package com.ralredor.tvcore.epg;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowLocation;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.epg.model.PPtvChannel;
import com.ralredor.tvcore.epg.model.ResponsePPtvChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AccountManager;
import app.core.AdManager;
import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.AppConfig;
import app.core.AppConfigManager;
import android.util.ArrayMap;
import app.core.ChannelBlacklist;
import app.core.ChannelSwitchUtils;
import app.core.CustomChannelManager;
import com.google.protobuf.InvalidProtocolBufferException;
import app.core.DeviceInfoManager;
import app.core.FlowAdManager;
import app.core.FlowInfoMap;
import app.core.IoUtils;
import app.core.Logger2;
import app.core.LoginManager;
import app.core.NetLogUtils;
import app.core.CustomConfig;
import app.core.PrivilegeManager;
import app.core.SafeAsyncTask2;
import app.core.StringUtils;
import app.core.UserPrefs;

/**
 * The lists returned by the getters are the live fields, not copies, so callers see every later
 * in-place insert or removal made by the update methods.
 */
public abstract class BaseOfficialDataSource implements IDataSource {
    public static final String TAG = "BaseOfficialDataSource";
    /**
     * Name of the file in the app's files directory that holds the raw protobuf bytes of the last
     * successful server response; loadCacheChannels parses it back when the network fails.
     */
    public static final String CACHE_FILE_NAME = "channels.data";


    /**
     * Bounds of a server-time window in milliseconds. While the server time is at or after the
     * start and before the end, loadCacheChannels skips the cache file and reads the asset list
     * straight away.
     */
    public static long sDefaultStartTime = 1579863600000L;
    public static long sDefaultEndTime = 1579885200000L;


    /**
     * Set to true by the PPtv callback once a response carries a non-empty channel list; nothing
     * in this class sets it back to false.
     */
    public static boolean sHavePPtv = false;

    public static boolean sRefreshPlayHd = false;
    public static boolean isRefreshPlayHd() {
        return sRefreshPlayHd;
    }

    public static void setRefreshPlayHd(boolean refreshPlayHd) {
        sRefreshPlayHd = refreshPlayHd;
    }

    public static boolean isHavePPtv() {
        return sHavePPtv;
    }

    /**
     * Runs the channel requests (network and assets); its static getUrl() is appended to every
     * load log and report message.
     */
    public ChannelLoader mChannelLoader;
    /**
     * Created in the constructor, unlike the finish and fail observer lists, which are only
     * created on their first registration.
     */
    public List<IDataSource.DataObserver> mObserverList;
    public List<IDataSource.FinishObserver> mFinishObserverList;
    public List<IDataSource.FailObserver> mFailObserverList;
    /**
     * Every category kept by setChannelData, including ones hidden by the blacklist, with the
     * synthetic favourite groups at the front. Being a CopyOnWriteArrayList, a loop over it works
     * on a snapshot while the list is cleared and refilled.
     */
    public volatile List<ChannelGroupOuterClass.ChannelGroup> mCategoryList;
    /**
     * The subset returned by getCategoryList. checkDelCategory rebuilds it from mCategoryList;
     * updateLocalOfficialCategory, updateUserDefineCategory and addGoodCategory edit it in place.
     */
    public volatile List<ChannelGroupOuterClass.ChannelGroup> mValidCategoryList;

    /**
     * Category id to channel lists. The map object is assigned only in the constructor and is
     * otherwise cleared and refilled, which is why its monitor can serve as the lock for the bulk
     * rewrites. The LinkedHashMap keeps the server's category order.
     */
    public Map<Integer, CategoryChasInfo> mChannelMap;
    public Context mContext;
    /**
     * The last PPtv list received. It is kept so addPPtvChannels can merge the same channels again
     * after setChannelData has built a fresh map.
     */
    public List<PPtvChannel> mPPtvChannels;

    /**
     * Set once a load has fallen back to the bundled asset data; this class never clears it.
     */
    public boolean mIsReadFromAsset = false;

    /**
     * mLocalSourceIndex is the local category's position among the categories setChannelData kept.
     * mLocalIndex is its position in mValidCategoryList, or -1 when it is not shown.
     */
    public ChannelGroupOuterClass.ChannelGroup mLocalCategory = null;
    public int mLocalIndex = -1;
    public int mLocalSourceIndex = -1;
    /**
     * Filled by updateUserDefineCategory when it hides the custom category, so the category can
     * later be put back at the same index.
     */
    public int mRemovedCustomIndex = -1;
    public ChannelGroupOuterClass.ChannelGroup mRemovedCustomCategory;
    /**
     * True once ad channels have been stripped from the current map. Each setChannelData call with
     * data resets it, so a new map gets its own removal pass.
     */
    public boolean mCheckedGwChannel = false;

    /**
     * Categories held back by ChannelFilter, keyed by the index they would have had among the kept
     * categories; updateFilterOfficialCategory inserts them back at those indices.
     */
    public Map<Integer, ChannelGroupOuterClass.ChannelGroup> mFilterIndexCategoryMap;

    /**
     * Java runs the field initializers below before this body, so the mFlowPrepare value taken
     * from AdManager here is the one kept. A source created after the ads are loaded therefore
     * does not wait for the flow callback.
     */
    public BaseOfficialDataSource(Context context) {
        mContext = context;
        mCategoryList = new CopyOnWriteArrayList<>();
        mChannelMap = new LinkedHashMap<>();
        mValidCategoryList = new CopyOnWriteArrayList<>();
        mFilterIndexCategoryMap = new HashMap<>();
        mObserverList = new LinkedList<>();
        mChannelLoader = new ChannelLoader();
        mFlowPrepare = AdManager.instance.adLoaded;
    }

    /**
     * Readiness flags checked together by addFlowChannel. mChannelPrepare is cleared at the start
     * of every server load and set by setChannelData.
     */
    public boolean mPPtvPrepare = false;
    public boolean mChannelPrepare = false;
    public boolean mFlowPrepare = false;

    @Override
    public void load() {
        // Starts an automatic (non-user) sync, so a failure shows a toast and falls back to cached
        // data.
        loadOfficialChannel();
    }


    /**
     * 加载官方频道
     */
    private void loadOfficialChannel() {
        // Passing false routes failures through handleError's cache fallback instead of the fail
        // observers.
        syncFromServer(false);
    }


    /**
     * Without the SDK, the PPtv step is marked ready at once so addFlowChannel is not blocked.
     * Otherwise it clears the flag and issues a GET on the third-party channels endpoint with the
     * query source=pptv. Both callbacks set the flag back to true whatever the outcome.
     */
    private void loadPPtvChannel() {
        if (!isHavePPTVSDK()) {
            mPPtvPrepare = true;
            return;
        }
        mPPtvPrepare = false;
        String pptvUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_THIRD_CHANNELS);
        pptvUrl = StringUtils.join(pptvUrl, "?source=", "pptv");
        Request.Builder rb = new Request.Builder();
        rb.url(pptvUrl);
        rb.tag(ApiEndpoint.API_THIRD_CHANNELS.action);
        rb.get();
        NetLogUtils.executeRequest(rb.build(), new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request still counts as finished; if this flag stayed false,
                // addFlowChannel would refuse to run. Observers get type 2 only when the flow
                // merge actually changed the lists.
                mPPtvPrepare = true;
                if (AdManager.instance.adLoaded && mFlowPrepare) {
                    boolean refresh = addFlowChannel();
                    if (refresh) {
                        notifyChange(2);
                    }
                }
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                boolean refresh = false;
                try {
                    // Any failure here, including an unreadable or null body, is caught below.
                    // refresh then stays false, but the PPtv step is still marked ready.
                    ResponsePPtvChannel pPtvChannel = JsonUtil.fromJson(response.body().string(), ResponsePPtvChannel.class);
                    if (pPtvChannel != null && pPtvChannel.getData() != null && !pPtvChannel.getData().isEmpty()) {
                        sHavePPtv = true;

                        List<PPtvChannel> pPtvChannels = pPtvChannel.getData();
                        mPPtvChannels = pPtvChannels;
                        // This is the monitor setChannelData holds while it swaps in a new map, so
                        // the inserts do not interleave with a rebuild.
                        synchronized (mChannelMap) {
                            refresh = addPPtvChannels();
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "", e);
                }
                // Set after the merge attempt and whether or not parsing worked, then followed by
                // the flow merge, which needs this flag.
                mPPtvPrepare = true;
                if (AdManager.instance.adLoaded && mFlowPrepare) {
                    boolean refreshFlow = addFlowChannel();
                    if (refreshFlow) {
                        refresh = true;
                    }
                }
                if (refresh) {
                    notifyChange(2);
                }
            }
        });

    }

    /**
     * Inserts each stored PPtv channel into the lists of the category whose id equals its catId,
     * at the channel's own index. It returns false only when there are no PPtv channels, no
     * categories, or no category groups. Once it reaches the loop it returns true, even when no
     * channel matched a category.
     */
    private boolean addPPtvChannels() {

        List<PPtvChannel> list = mPPtvChannels;
        if (list == null || list.isEmpty()) {
            return false;
        }
        Map<Integer, CategoryChasInfo> map = mChannelMap;
        if (map == null || map.isEmpty()) {
            return false;
        }
        // Groups from both the shown list and the held-back map go into this lookup, so the
        // blacklist check finds a group's type even for a category ChannelFilter is hiding.
        Map<Integer, ChannelGroupOuterClass.ChannelGroup> channelGroupMap = new HashMap<>();
        if (mCategoryList != null && !mCategoryList.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : mCategoryList) {
                if (channelGroup == null) {
                    continue;
                }
                channelGroupMap.put(channelGroup.getId(), channelGroup);
            }
        }
        if (mFilterIndexCategoryMap != null && !mFilterIndexCategoryMap.isEmpty()) {

            for (ChannelGroupOuterClass.ChannelGroup channelGroup : mFilterIndexCategoryMap.values()) {
                if (channelGroup == null) {
                    continue;
                }
                channelGroupMap.put(channelGroup.getId(), channelGroup);

            }

        }

        boolean checkBlacklistEnabled = ChannelSwitchUtils.isBlacklistEnabled(mContext);

        if (channelGroupMap.isEmpty()) {
            return false;
        }
        List<CategoryChasInfo> changedCategories = new ArrayList<>();
        for (PPtvChannel channel : list) {
            CategoryChasInfo categoryChannels = this.mChannelMap.get(channel.getCatId());
            if (categoryChannels == null) {
                continue;
            }
            List<ChannelGroupOuterClass.Channel> delChannels = categoryChannels.mDelChannels;
            // Categories without kept channels get no PPtv entries.
            if (delChannels == null || delChannels.isEmpty()) {
                continue;
            }
            ChannelGroupOuterClass.Channel pPtvChannel = ChannelGroupOuterClass.Channel.newBuilder()
                    .setNum(channel.getNum())
                    .setName(channel.getName())
                    .setChaType(ChannelUtils.CHANNEL_TYPE_PPTV_LUNBO)
                    .setId(String.valueOf(channel.getId()))
                    .build();
            // The index is clamped. A negative index puts the channel at the front, and an index
            // at or past the end appends it. Example: in a list of 5, index 7 appends at position
            // 5, while index 2 inserts before the current item 2.
            if (channel.getIndex() < 0) {
                delChannels.add(0, pPtvChannel);
            } else if (channel.getIndex() >= delChannels.size()) {
                delChannels.add(pPtvChannel);
            } else {
                delChannels.add(channel.getIndex(), pPtvChannel);
            }
            ChannelGroupOuterClass.ChannelGroup channelGroup = channelGroupMap.get(channel.getCatId());
            // A blacklisted PPtv channel stays in mDelChannels, so a later blacklist change can
            // restore it through filterDelChannel. It is left out of the valid and menu lists, and
            // its category is not queued for an index rebuild.
            if (channelGroup != null && checkBlacklistEnabled
                    && ChannelBlacklist.getInstance(mContext).contains(pPtvChannel.getId(), channelGroup.getType())) {
                continue;
            }
            List<ChannelGroupOuterClass.Channel> validChannels = categoryChannels.mValidChannels;
            // Only non-empty lists receive the channel, so a category whose valid list is empty
            // stays empty.
            if (validChannels != null && !validChannels.isEmpty()) {
                if (channel.getIndex() < 0) {
                    validChannels.add(0, pPtvChannel);
                } else if (channel.getIndex() >= validChannels.size()) {
                    validChannels.add(pPtvChannel);
                } else {
                    validChannels.add(channel.getIndex(), pPtvChannel);
                }
            }
            List<ChannelGroupOuterClass.Channel> validMenuChannels = categoryChannels.mValidMenuChannels;
            if (validMenuChannels != null && !validMenuChannels.isEmpty()) {
                if (channel.getIndex() < 0) {
                    validMenuChannels.add(0, pPtvChannel);
                } else if (channel.getIndex() >= validMenuChannels.size()) {
                    validMenuChannels.add(pPtvChannel);
                } else {
                    validMenuChannels.add(channel.getIndex(), pPtvChannel);
                }
            }
            // Inserts shift positions, so each touched category's id-to-index map is rebuilt once
            // all inserts are done. A category with several PPtv channels appears here once per
            // channel.
            changedCategories.add(categoryChannels);

        }
        resetCategoryInfoMap(changedCategories);
        return true;
    }

    /**
     * Returns false until all three prepare flags are true. Infos in MODE_DIRE are pinned to slots
     * keyed by "catId:position". The other infos are shared out across the remaining slots in
     * turn. Each configured category gets a fresh copy of its menu list with the ad channels
     * inserted, and that copy becomes its mValidChannels. mValidMenuChannels never receives flow
     * channels, so running this again rebuilds the valid lists instead of stacking duplicates. Any
     * exception is logged and gives false.
     */
    public boolean addFlowChannel() {
        try {
            if (!(mFlowPrepare && mPPtvPrepare && mChannelPrepare)) {
                return false;
            }

            NetLogUtils.logError(TAG, "add flow");
            FlowAdManager flowAdManager = AdManager.instance.controller;
            FlowInfoMap<String, FlowInfo> flowInfoMap;
            Collection<FlowInfo> flowInfos;
            // Both the controller and its map may be absent; either case ends in the "flow null"
            // return below.
            if (flowAdManager != null && (flowInfoMap = flowAdManager.flowInfoMap) != null) {
                flowInfos = flowInfoMap.values();
            } else {
                flowInfos = null;
            }
            FlowAdManager locationManager = AdManager.instance.controller;
            List<FlowLocation> flowLocations = locationManager == null ? null : locationManager.flowLocations;

            if (flowInfos == null || flowInfos.isEmpty() || flowLocations == null || flowLocations.isEmpty()) {
                NetLogUtils.logError(TAG, "flow null");
                return false;
            }
            if (mChannelMap == null || mChannelMap.isEmpty()) {
                NetLogUtils.logError(TAG, "flow null");
                return false;
            }

            Map<Integer, ChannelGroupOuterClass.ChannelGroup> channelGroupMap = new HashMap<>();
            if (mCategoryList != null && !mCategoryList.isEmpty()) {
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : mCategoryList) {
                    if (channelGroup == null) {
                        continue;
                    }
                    channelGroupMap.put(channelGroup.getId(), channelGroup);
                }
            }
            if (mFilterIndexCategoryMap != null && !mFilterIndexCategoryMap.isEmpty()) {

                for (ChannelGroupOuterClass.ChannelGroup channelGroup : mFilterIndexCategoryMap.values()) {
                    if (channelGroup == null) {
                        continue;
                    }
                    channelGroupMap.put(channelGroup.getId(), channelGroup);
                }

            }
            boolean checkBlacklistEnabled = ChannelSwitchUtils.isBlacklistEnabled(mContext);
            boolean gisEnabled = ChannelSwitchUtils.isGwEnabled(mContext);
            if (channelGroupMap.isEmpty()) {
                return false;
            }
            List<FlowInfo> commonFlowInfos = new ArrayList<>();
            Map<String, FlowInfo> fixFlowInfos = new HashMap<>();
            for (FlowInfo flowInfo : flowInfos) {
                if (flowInfo == null) {
                    continue;
                }
                // A pinned info without positions is dropped. Each position string becomes a key,
                // and a later info overwrites an earlier one for the same key. The lookup below
                // builds keys such as "12:3" for category 12, position 3.
                if (flowInfo.getMode() == FlowInfo.MODE_DIRE) {
                    if (flowInfo.getPosition() == null || flowInfo.getPosition().isEmpty()) {
                        continue;
                    }
                    for (String position : flowInfo.getPosition()) {
                        fixFlowInfos.put(position, flowInfo);
                    }
                } else {
                    commonFlowInfos.add(flowInfo);
                }
            }
            // index into the common flow infos, shared by all locations
            int removeFix = 0;
            for (FlowLocation flowLocation : flowLocations) {
                if (flowLocation == null || flowLocation.getPosition() == null || flowLocation.getPosition().isEmpty()) {
                    continue;
                }
                CategoryChasInfo categoryChasInfo = mChannelMap.get(flowLocation.getCatId());
                if (categoryChasInfo == null) {
                    continue;
                }
                if (categoryChasInfo.mValidMenuChannels == null || categoryChasInfo.mValidMenuChannels.isEmpty()) {
                    continue;
                }
                // A working copy, so the category's menu list is left as it is; only
                // mValidChannels is replaced at the end.
                List<ChannelGroupOuterClass.Channel> validMenuChannels = new ArrayList<>(categoryChasInfo.mValidMenuChannels);
                if (validMenuChannels.isEmpty()) {
                    continue;
                }
                // position offset within this location
                int removeCommonCount = 0;
                // Every insert, and every slot skipped for the blacklist or the gw tag, adds one
                // to the offset. Example: positions [2, 5] in a 10-item menu. The first channel
                // goes in at index 2 and the offset becomes 1. The second goes in at 5 + 1 = 6,
                // which is just before the item that sat at index 5 before the first insert.
                for (Integer position : flowLocation.getPosition()) {
                    FlowInfo flowInfo = fixFlowInfos.get(flowLocation.getCatId() + ":" + position);
                    boolean fix = true;
                    if (flowInfo == null) {

                        if (commonFlowInfos.isEmpty()) {
                            continue;
                        }
                        // Shared infos rotate. Example: with 3 shared infos and removeFix at 4,
                        // the info at index 1 is used. removeFix only advances after a successful
                        // insert, so a skipped slot leaves the same info for the next one.
                        flowInfo = commonFlowInfos.get(removeFix % commonFlowInfos.size());
                        fix = false;
                    }
                    if (flowInfo == null) {
                        continue;
                    }
                    ChannelGroupOuterClass.ChannelGroup channelGroup = channelGroupMap.get(flowLocation.getCatId());
                    // A blacklisted flow id gives up its slot but still moves the offset.
                    if (channelGroup != null && checkBlacklistEnabled
                            && ChannelBlacklist.getInstance(mContext).contains(flowInfo.getId(), channelGroup.getType())) {
                        removeCommonCount++;
                        continue;
                    }
                    List<FlowMaterial> list = flowInfo.getMaterial();
                    FlowMaterial flowMaterial = list.get(0);
                    // With gw enabled, a single live material whose channelTag extra carries the
                    // adChannel tag is skipped. The tag string is passed with a leading comma, the
                    // same form setTagCode stores below.
                    if (gisEnabled && list.size() == 1 && flowMaterial.getType() == FlowMaterial.TYPE_LIVE && ChannelUtils.tag("," + flowMaterial.getExtra().get("channelTag"), "adChannel")) {
                        removeCommonCount++;
                        continue;
                    }

                    Integer realPosition = position + removeCommonCount;
                    ChannelGroupOuterClass.Channel.Builder builder;
                    int insertIndex = 0;
                    // At position 0 the channel goes first. Its number is copied from the channel
                    // just before this category's first menu channel in the concatenated valid
                    // lists of all categories, which is the previous category's last channel. If
                    // that first channel is first overall or absent (index 0 or -1), no number is
                    // set.
                    if (realPosition == 0) {
                        builder = ChannelGroupOuterClass.Channel.newBuilder();
                        List<ChannelGroupOuterClass.Channel> channelList = null;
                        for (ChannelGroupOuterClass.ChannelGroup group : mCategoryList) {
                            if (group == null) {
                                continue;
                            }

                            List<ChannelGroupOuterClass.Channel> tmpOfficialChannelList = getChannelList(group);

                            if (tmpOfficialChannelList == null || tmpOfficialChannelList.isEmpty()) {
                                continue;
                            }
                            if (channelList == null) {
                                channelList = new ArrayList<>();
                            }
                            channelList.addAll(tmpOfficialChannelList);

                        }
                        if(channelList != null && !channelList.isEmpty()){
                            int index = channelList.indexOf(validMenuChannels.get(0));
                            ChannelGroupOuterClass.Channel channel1 = null;
                            if(index > 0){
                                channel1 =  channelList.get(index - 1);
                            }
                            if(channel1 != null){
                                builder.setNum(channel1.getNum());
                            }
                        }
                        removeCommonCount++;
                    } else if (realPosition > 0 && realPosition < validMenuChannels.size()) {
                        insertIndex = realPosition;
                        builder = ChannelGroupOuterClass.Channel.newBuilder();
                        ChannelGroupOuterClass.Channel channel1 = validMenuChannels.get(realPosition - 1);
                        if (channel1 != null) {
                            builder.setNum(channel1.getNum());
                        }
                        removeCommonCount++;
                    } else if (realPosition == validMenuChannels.size()) {
                        insertIndex = validMenuChannels.size();
                        builder = ChannelGroupOuterClass.Channel.newBuilder();
                        ChannelGroupOuterClass.Channel channel1 = validMenuChannels.get(validMenuChannels.size() - 1);
                        if (channel1 != null) {
                            builder.setNum(channel1.getNum());
                        }
                        removeCommonCount++;
                    } else {
                        continue;
                    }

                    // The flow id and name are set first. For a single live material, the id is
                    // then replaced by the material's chaId extra, and a missing chaId drops the
                    // slot.
                    builder.setId(flowInfo.getId());
                    builder.setName(flowInfo.getName());
                    list = flowInfo.getMaterial();
                    flowMaterial = list.get(0);
                    ChannelGroupOuterClass.Channel channel;
                    // The channel type depends on the materials. A single live material is typed
                    // by its sdk ("dsjLive" or "pptvLive", any other sdk is skipped). A recommend
                    // material gets the recommend type, and anything else gets the generic ad-flow
                    // type.
                    if (list.size() == 1 && flowMaterial.getType() == FlowMaterial.TYPE_LIVE) {
                        String chaid = flowMaterial.getExtra().get("chaId");
                        if (TextUtils.isEmpty(chaid)) {
                            continue;
                        }
                        builder.setId(chaid);
                        NetLogUtils.logError(TAG, "flow:" + chaid);
                        builder.setChaType(ChannelUtils.CHANNEL_TYPE_FLOW_DSJ_LIVE);
                        if ("dsjLive".equals(flowMaterial.getSdk())) {
                            if (flowMaterial.getExtra() != null) {
                                try {
                                    // A missing or non-numeric size is logged and leaves that
                                    // field unset; the image fields that follow still get filled.
                                    builder.setAdImageHeight(Integer.parseInt(flowMaterial.getExtra().get("adImgHeight")));
                                } catch (Exception e) {
                                    Logger2.error(TAG, "", e);
                                }
                                try {
                                    builder.setAdImageWidth(Integer.parseInt(flowMaterial.getExtra().get("adImgWidth")));
                                } catch (Exception e) {
                                    Logger2.error(TAG, "", e);
                                }
                                // Empty or absent images are stored as "", because generated
                                // protobuf builders reject null strings.
                                String adImg = flowMaterial.getExtra().get("adImg");
                                if (TextUtils.isEmpty(adImg)) {
                                    adImg = "";
                                }
                                builder.setAdImage(adImg);
                                adImg = flowMaterial.getExtra().get("cornerImg");
                                if (TextUtils.isEmpty(adImg)) {
                                    adImg = "";
                                }
                                builder.setCornerImage(adImg);
                                adImg = flowMaterial.getExtra().get("channelTag");
                                builder.setTagCode(TextUtils.isEmpty(adImg) ? "" : "," + adImg);
                            }
                            channel = builder.build();

                        } else if ("pptvLive".equals(flowMaterial.getSdk())) {
                            builder.setChaType(ChannelUtils.CHANNEL_TYPE_FLOW_PPTV_LUNBO);
                            channel = builder.build();
                        } else {
                            continue;
                        }

                    } else if (flowMaterial.getType() == FlowMaterial.TYPE_RECOMMEND) {
                        builder.setChaType(ChannelUtils.CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE);
                        channel = builder.build();
                    } else {
                        builder.setChaType(ChannelUtils.CHANNEL_TYPE_AD_FLOW);
                        channel = builder.build();
                    }

                    if (channel == null || insertIndex < 0 || insertIndex > validMenuChannels.size()) {
                        continue;
                    }
                    validMenuChannels.add(insertIndex, channel);
                    // Only shared infos advance the rotation; pinned ones are tied to their own
                    // slot.
                    if (!fix) {
                        removeFix++;
                    }
                }
                // The copy, with inserts, replaces the valid list, and the id-to-index map is
                // rebuilt from it.
                categoryChasInfo.mValidChannels = validMenuChannels;
                categoryChasInfo.resetValidIdIndexMap();
            }
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
        return false;
    }

    /**
     * Checks the shown list, so a local category hidden by the blacklist or by
     * updateLocalOfficialCategory counts as absent.
     */
    public boolean haveLocalCategory() {
        boolean local = false;
        for (ChannelGroupOuterClass.ChannelGroup channelGroup : getCategoryList()) {
            if (CategoryUtils.isLocalSetting(channelGroup)) {
                local = true;
                break;
            }
        }
        return local;
    }


    /**
     * Strips ad channels from every non-gw category, shown or held back, under the map lock. It
     * does nothing when the map is empty or a pass has already run. Called on the main thread, the
     * work moves to a SafeAsyncTask2. With notify, the pass is marked done and observers get type
     * 2. Without it the flag stays false, so a later notifying call still runs.
     */
    private void checkGwChannel(final boolean notify) {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }
        if (mCheckedGwChannel) {
            return;
        }
        // Detects the main thread by comparing the current thread with the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new SafeAsyncTask2<Void>() {
                @Override
                public Void doInBackgroundSafely() {
                    synchronized (mChannelMap) {
                        for (ChannelGroupOuterClass.ChannelGroup channelGroup : mCategoryList) {
                            filterAdChannel(channelGroup);
                        }
                        for (ChannelGroupOuterClass.ChannelGroup channelGroup : mFilterIndexCategoryMap.values()) {
                            filterAdChannel(channelGroup);
                        }
                        if (notify) {
                            mCheckedGwChannel = true;
                            notifyChange(2);
                        }
                    }
                    return null;
                }
            }.execute();
        } else {
            synchronized (mChannelMap) {
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : mCategoryList) {
                    filterAdChannel(channelGroup);
                }
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : mFilterIndexCategoryMap.values()) {
                    filterAdChannel(channelGroup);
                }
                if (notify) {
                    mCheckedGwChannel = true;
                    notifyChange(2);
                }
            }
        }

    }

    /**
     * Rebuilds the category's three lists without nulls and without channels
     * ChannelUtils.isAdChannel flags; gw categories are left alone. Each list is replaced by a new
     * one rather than edited, so a caller still holding the old list keeps a consistent copy. The
     * menu list is only replaced when non-empty.
     */
    private void filterAdChannel(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return;
        }
        if (CategoryUtils.isGw(category)) {
            return;
        }

        CategoryChasInfo channelsInfo = mChannelMap.get(category.getId());
        if (channelsInfo == null) {
            return;
        }
        List<ChannelGroupOuterClass.Channel> delList = channelsInfo.mDelChannels;
        if (delList == null || delList.isEmpty()) {
            return;
        }
        List<ChannelGroupOuterClass.Channel> list = new ArrayList<>(channelsInfo.mDelChannels.size());
        for (ChannelGroupOuterClass.Channel channel : channelsInfo.mDelChannels) {
            if (channel == null) {
                continue;
            }
            if (ChannelUtils.isAdChannel(channel)) {
                continue;
            }
            list.add(channel);
        }
        channelsInfo.mDelChannels = list;
        list = channelsInfo.mValidMenuChannels;
        if (list != null && !list.isEmpty()) {
            list = new ArrayList<>(channelsInfo.mValidMenuChannels.size());
            for (ChannelGroupOuterClass.Channel channel : channelsInfo.mValidMenuChannels) {
                if (channel == null) {
                    continue;
                }
                if (ChannelUtils.isAdChannel(channel)) {
                    continue;
                }
                list.add(channel);
            }
            channelsInfo.mValidMenuChannels = list;
        }
        if (channelsInfo.mValidChannels == null || channelsInfo.mValidChannels.isEmpty()) {
            return;
        }
        int size = channelsInfo.mValidChannels.size();
        list = new ArrayList<>(size);
        ArrayMap<String, Integer> idIndexMap = new ArrayMap<>(size);

        for (ChannelGroupOuterClass.Channel channel : channelsInfo.mValidChannels) {
            if (channel == null) {
                continue;
            }
            if (ChannelUtils.isAdChannel(channel)) {
                continue;
            }

            // For duplicate ids the first position wins. Example: ids a, b, a map to a→0 and b→1.
            if (!idIndexMap.containsKey(channel.getId())) {
                idIndexMap.put(channel.getId(), list.size());
            }
            list.add(channel);
        }
        channelsInfo.mValidIdIndexMap = idIndexMap;
        channelsInfo.mValidChannels = list;

    }

    /**
     * Reports the equity state. A logged-in user's state comes from LoginManager. Otherwise it
     * comes from DeviceInfoManager, but only while that manager's refreshing flag is set; in every
     * other case the result is false. A true result makes setChannelData drop ad channels.
     */
    private boolean filterAdChannel() {

        boolean adEquityActive = false;
        if (LoginManager.instance.isLoggedIn()) {
            LoginManager loginManager = LoginManager.instance;
            if (loginManager.loggedIn) {
                adEquityActive = loginManager.isEquityActive();
            }
        } else {
            if (DeviceInfoManager.getInstance(mContext).refreshing) {
                adEquityActive = DeviceInfoManager.getInstance(mContext).isAdEquityActive();
            }
        }
        return adEquityActive;
    }

    /**
     * Any custom channel switches off ChannelFilter's hiding of categories (see
     * filterIndexCategoryMap).
     */
    private boolean haveImportChannel() {
        CustomChannelManager customChannelManager = CustomChannelManager.getInstance(mContext);
        return customChannelManager.hasCustomChannels();
    }

    /**
     * Turns the server groups into the lists and map, then merges PPtv and flow channels and
     * reruns the gw and blacklist checks. Local, custom and rebo groups are kept without a map
     * entry. The result is true only when at least one ordinary group with kept channels went into
     * the lists unfiltered. Only then are the map and category lists replaced; otherwise the steps
     * after the rebuild still run on the existing data. Null or empty input returns false and
     * changes nothing.
     */
    private boolean setChannelData(List<ChannelGroupOuterClass.ChannelGroup> channels) {

        boolean channelUpdate = false;
        if (channels != null && channels.size() > 0) {
            mCheckedGwChannel = false;
            List<ChannelGroupOuterClass.ChannelGroup> channelGroupTmp = new ArrayList<>();
            List<ChannelGroupOuterClass.ChannelGroup> validChannelGroupTmp = new ArrayList<>();
            Map<Integer, CategoryChasInfo> tmp = new LinkedHashMap<>();
            Map<Integer, ChannelGroupOuterClass.ChannelGroup> filterIndexCategoryTmp = new HashMap<>();
            boolean filterAdChannel = filterAdChannel();
            boolean checkedBlacklistEnabled = ChannelSwitchUtils.isBlacklistEnabled(mContext);
            // Counts null groups and ordinary groups dropped for having no channels. The input
            // position minus this count is a group's index among the kept ones. Example: input [A,
            // null, B] gives B index 2 − 1 = 1. Filtered groups are not counted, so their recorded
            // index is the slot they would have held.
            int removeCount = 0;
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : channels) {
                if (channelGroup == null) {
                    removeCount++;
                    continue;
                }

                boolean blocked = false;
                if (checkedBlacklistEnabled) {

                    ChannelBlacklist channelBlacklist = ChannelBlacklist.getInstance(mContext);
                    // A group whose whole type is blacklisted still goes into mCategoryList and
                    // the map, but not into the shown list, and its channels only reach
                    // mDelChannels.
                    blocked = channelBlacklist.contains(channelGroup.getType());
                }
                boolean isGw = CategoryUtils.isGw(channelGroup);
                if (CategoryUtils.isLocalSetting(channelGroup)) {
                    // The local group's index and reference are recorded even when ChannelFilter
                    // holds it back.
                    mLocalSourceIndex = channels.indexOf(channelGroup) - removeCount;
                    mLocalCategory = channelGroup;
                    if (!filterIndexCategoryMap(filterIndexCategoryTmp, channels.indexOf(channelGroup) - removeCount, channelGroup)) {
                        channelGroupTmp.add(channelGroup);
                        if (!blocked) {
                            validChannelGroupTmp.add(channelGroup);
                        }
                    }
                    continue;
                } else if (CategoryUtils.isCustomCategory(channelGroup)) {

                    if (!filterIndexCategoryMap(filterIndexCategoryTmp, channels.indexOf(channelGroup) - removeCount, channelGroup)) {
                        channelGroupTmp.add(channelGroup);
                        if (!blocked) {
                            validChannelGroupTmp.add(channelGroup);
                        }
                    }

                    continue;
                } else if (CategoryUtils.isRebo(channelGroup)) {

                    if (!filterIndexCategoryMap(filterIndexCategoryTmp, channels.indexOf(channelGroup) - removeCount, channelGroup)) {
                        channelGroupTmp.add(channelGroup);
                        if (!blocked) {
                            validChannelGroupTmp.add(channelGroup);
                        }
                    }

                    continue;
                }


                List<ChannelGroupOuterClass.Channel> originChannels = null;
                List<ChannelGroupOuterClass.Channel> channelsTanpTmp = null;
                List<ChannelGroupOuterClass.Channel> validMenuChannelsTmp = null;
                ArrayMap<String, Integer> indexMap = null;
                List<ChannelGroupOuterClass.Channel> list = channelGroup.getChannelsList();
                if (list != null && !list.isEmpty()) {

                    originChannels = new ArrayList<>();
                    channelsTanpTmp = new ArrayList<>();
                    validMenuChannelsTmp = new ArrayList<>();
                    indexMap = new ArrayMap<>();

                    for (ChannelGroupOuterClass.Channel channel : list) {
                        if (channel == null) {
                            continue;
                        }

                        // A VIP channel with a positive delay stays hidden while the first-login
                        // time is unknown or less than the delay ago. The 24L literal makes the
                        // product a long. Example: a delay of 3 days is 3 × 24 × 3600 × 1000 =
                        // 259200000 ms, so a user who first logged in 2 days ago does not see it.
                        if (channel.getIsVip() || channelGroup.getIsVip()) {
                            long now = AppConfigManager.instance.getServerTimeMillis();
                            UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
                            long startTime = -1L;
                            if (userPrefs != null) {
                                SharedPreferences preferences = userPrefs.prefs;
                                if (preferences != null) {
                                    startTime = preferences.getLong("first_login_time", -1L);
                                }
                            }
                            if (channel.getDelayDay() > 0
                                    && (startTime < 0 || now - startTime < channel.getDelayDay() * 24L * 3600 * 1000)) {
                                continue;
                            }
                        }

                        // For one fixed app key, lock and viewing-hall channels are dropped
                        // entirely.
                        if ((ChannelUtils.isLock(channel) || ChannelUtils.isViewingHall(channel)) && "com.belviza.tvlive2".equals(AppConfig.appKey)) {
                            continue;
                        }
                        // Ad channels are dropped at build time when the equity state is active,
                        // except inside gw groups.
                        if (filterAdChannel && !isGw && ChannelUtils.isAdChannel(channel)) {
                            continue;
                        }

                        // Every channel that survives the checks above lands here whatever the
                        // blacklist says. This becomes mDelChannels, the source filterDelChannel
                        // refilters from when the blacklist changes.
                        channelsTanpTmp.add(channel);

                        if (!blocked) {
                            if (checkedBlacklistEnabled) {
                                ChannelBlacklist channelBlacklist = ChannelBlacklist.getInstance(mContext);
                                if (channelBlacklist.contains(channel.getId(), channelGroup.getType())) {
                                    continue;
                                }
                            }
                            // The menu list and originChannels get the same channels but are
                            // separate lists, so addFlowChannel can replace the valid list later
                            // without touching the menu list.
                            validMenuChannelsTmp.add(channel);
                            if (!indexMap.containsKey(channel.getId())) {
                                indexMap.put(channel.getId(), validMenuChannelsTmp.size() - 1);
                            }
                            originChannels.add(channel);
                        }
                    }

                }


                // An ordinary group with no surviving channels is dropped altogether and moves
                // later groups' indices down by one.
                if (channelsTanpTmp == null || channelsTanpTmp.isEmpty()) {
                    removeCount++;
                    continue;
                }


                // A held-back group still gets its CategoryChasInfo below, so
                // updateFilterOfficialCategory can put it back with its channels.
                if (!filterIndexCategoryMap(filterIndexCategoryTmp, channels.indexOf(channelGroup) - removeCount, channelGroup)) {

                    channelGroupTmp.add(channelGroup);
                    if (!blocked) {
                        validChannelGroupTmp.add(channelGroup);
                    }
                    channelUpdate = true;
                }
                CategoryChasInfo categoryChasInfo = new CategoryChasInfo();
                categoryChasInfo.mDelChannels = channelsTanpTmp;
                categoryChasInfo.mValidMenuChannels = validMenuChannelsTmp;
                categoryChasInfo.mValidChannels = originChannels;
                categoryChasInfo.mValidIdIndexMap = indexMap;

                tmp.put(channelGroup.getId(), categoryChasInfo);

            }
            if (channelUpdate) {
                // The map is refilled under its own lock rather than replaced, keeping the object
                // other methods synchronize on.
                synchronized (mChannelMap) {

                    mChannelMap.clear();
                    mChannelMap.putAll(tmp);

                    // Ads were already removed during the build, so no extra removal pass is
                    // needed for this map.
                    if (filterAdChannel) {
                        mCheckedGwChannel = true;
                    }

                    mFilterIndexCategoryMap.clear();
                    mFilterIndexCategoryMap.putAll(filterIndexCategoryTmp);
                }
                String favorite;
                // The favourite group's label depends on the app key. createGroup sets only name
                // and type, and the group always goes in at index 0 of both lists.
                favorite = mContext.getResources().getString(R.string.my_favorite);
                if (!"com.belviza.tvlive2".equals(AppConfig.appKey)) {
                    favorite = mContext.getResources().getString(R.string.my_cha_favorite);
                }
                ChannelGroupOuterClass.ChannelGroup my = createGroup(favorite, "tvlive_favorite");
                channelGroupTmp.add(0, my);
                validChannelGroupTmp.add(0, my);
                // The good-favourite group is added only when the user has the privilege and the
                // app key is not the fixed one. It always takes index 1 of the full list, and
                // index 1 of the shown list unless its type is blacklisted.
                if (!(!PrivilegeManager.instance.hasPrivilege() || "com.belviza.tvlive2".equals(AppConfig.appKey))) {
                    favorite = mContext.getResources().getString(R.string.good_favorite);

                    my = createGroup(favorite, "good_favorite");
                    channelGroupTmp.add(1, my);
                    if (!checkedBlacklistEnabled || !ChannelBlacklist.getInstance(mContext).contains("good_favorite")) {
                        validChannelGroupTmp.add(1, my);
                    }
                }
                mCategoryList.clear();
                mCategoryList.addAll(channelGroupTmp);
                mValidCategoryList.clear();
                mValidCategoryList.addAll(validChannelGroupTmp);

            }

            CustomChannelManager.getInstance(mContext).updateVisibleChannels();
            // PPtv channels already received are merged before mChannelPrepare is set; a PPtv reply
            // still pending merges them itself. The flag is set before the flow step, because
            // addFlowChannel returns early until it is true.
            if (mPPtvPrepare) {
                addPPtvChannels();
            }
            mChannelPrepare = true;
            addFlowChannel();
            // The equity state is read again here, so a state that turned active during the build,
            // or data that was not replaced, still gets a removal pass.
            if (filterAdChannel() && !mCheckedGwChannel) {
                checkGwChannel(false);
            }

            // True only when the blacklist switch was off at the start of the build and is on now.
            // The category and channel filters then run again so the new setting applies.
            if (ChannelSwitchUtils.isBlacklistEnabled(mContext) != checkedBlacklistEnabled && !checkedBlacklistEnabled) {
                checkDelCategory();
                checkDelChannel();
            }
        }

        return channelUpdate;
    }

    private ChannelGroupOuterClass.ChannelGroup createGroup(String name, String type) {
        return ChannelGroupOuterClass.ChannelGroup.newBuilder().setName(name).setType(type).build();
    }

    /**
     * Returns true, recording the group at finalIndex, when ChannelFilter hides it and there are
     * no custom channels. On false the caller adds the group to the lists as usual.
     */
    private boolean filterIndexCategoryMap(Map<Integer, ChannelGroupOuterClass.ChannelGroup> filterIndexCategoryTmp,
                                           int finalIndex, ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (!ChannelFilter.isFiltered(mContext, channelGroup) || haveImportChannel()) {
            return false;
        }
        filterIndexCategoryTmp.put(finalIndex, channelGroup);
        return true;
    }

    /**
     * 是否存在过滤的分类
     */
    public boolean haveFilterCategories() {
        // Becomes false after updateFilterOfficialCategory empties the map, and stays so until the
        // next setChannelData records held-back groups.
        return mFilterIndexCategoryMap != null && mFilterIndexCategoryMap.size() > 0;
    }

    /**
     * Once custom channels exist, this puts the groups ChannelFilter held back into the full
     * category list. It counts the synthetic groups at the front (favourite or frequent at 0, good
     * at 1) as an offset. Then, on the main thread, it inserts each missing held-back group at its
     * key plus that offset. The result is one less when the local group is not shown and the key
     * lies after the local group's source index. An ordinary group also needs a map entry with
     * kept channels.
     */
    public void updateFilterOfficialCategory() {

        if (!haveImportChannel()) {
            return;
        }
        if (!haveFilterCategories()) {
            return;
        }
        if (mCategoryList == null) {
            return;
        }

        List<ChannelGroupOuterClass.ChannelGroup> categoryListTmp = new ArrayList<>();
        categoryListTmp.addAll(mCategoryList);
        int fixIndex = 0;
        int size = categoryListTmp.size();
        ChannelGroupOuterClass.ChannelGroup tmp = null;
        if (size > 0) {

            tmp = categoryListTmp.get(0);
        }
        if (CategoryUtils.isFaOrFre(tmp)) {
            fixIndex++;
        }
        if (size > 1) {

            tmp = categoryListTmp.get(1);
        }
        if (CategoryUtils.isGoodCategory(tmp)) {
            fixIndex++;
        }

        final int finalFixIndex = fixIndex;
        new MainHandler().post(new Runnable() {
            @Override
            public void run() {
                int localIndex;
                List<Integer> keyTmp = new ArrayList<>(mFilterIndexCategoryMap.keySet());
                for (Integer key : keyTmp) {

                    ChannelGroupOuterClass.ChannelGroup tmpCategory = mFilterIndexCategoryMap.get(key);
                    if (tmpCategory == null) {
                        continue;
                    }

                    if (!CategoryUtils.isLocalSetting(tmpCategory) && !CategoryUtils.isCustomCategory(tmpCategory) && !CategoryUtils.isRebo(tmpCategory)) {
                        CategoryChasInfo categoryChasInfo = mChannelMap.get(tmpCategory.getId());
                        if (categoryChasInfo == null) {
                            continue;
                        }

                        List<ChannelGroupOuterClass.Channel> list = categoryChasInfo.mDelChannels;
                        if (list == null || list.isEmpty()) {
                            continue;
                        }
                    }

                    if (!mCategoryList.contains(tmpCategory)) {

                        if (mLocalCategory != null) {

                            boolean hasLocal = haveLocalCategory() || mFilterIndexCategoryMap.containsValue(mLocalCategory);
                            localIndex = 0;
                            // Example: key 4, local source index 2, local not shown, offset 1
                            // gives 4 − 1 + 1 = 4. Had local been shown, the result would be 5.
                            if (!hasLocal && key > mLocalSourceIndex) {
                                localIndex = -1;
                            }
                        } else {

                            localIndex = 0;
                        }
                        // 将分类添加进列表
                        int insertIndex = key + localIndex + finalFixIndex;
                        // The index is clamped to [0, size], so a key beyond the current list
                        // appends the group.
                        if (insertIndex < 0) {
                            insertIndex = 0;
                        } else if (insertIndex >= categoryListTmp.size()) {
                            insertIndex = categoryListTmp.size();
                        }

                        categoryListTmp.add(insertIndex, mFilterIndexCategoryMap.get(key));
                    }
                }
                // Emptying the held-back map makes haveFilterCategories false, so a second call
                // returns early until the next load.
                mFilterIndexCategoryMap.clear();
                mCategoryList.clear();
                mCategoryList.addAll(categoryListTmp);
                // The shown list is rebuilt from the new full list, which applies the blacklist to
                // the groups just restored and recomputes mLocalIndex.
                checkDelCategory();
                notifyChange(1);
                notifyChange(2);
            }
        });
    }

    /**
     * 分类过滤
     * 是否更新本地分类
     *
     * @return true 分类有更新
     */
    public boolean updateLocalOfficialCategory(boolean updateLocalCategory) {
        // With true, it re-adds the local group at mLocalIndex when it is not shown and its
        // identifier is not blacklisted. With false, it removes the item at mLocalIndex, relying
        // on that index still pointing at the local group. It returns false when there is no
        // recorded local group or the shown state already matches. Otherwise it returns true, even
        // when the blacklist prevented the add.
        if (mLocalIndex < 0 || mLocalCategory == null || mValidCategoryList == null || mValidCategoryList.size() <= 0) {
            return false;
        }

        boolean localCategory = haveLocalCategory();
        if (localCategory && updateLocalCategory) {
            return false;
        }
        if (!localCategory && !updateLocalCategory) {
            return false;
        }

        if (updateLocalCategory) {
            if (!haveLocalCategory()) {

                if (!ChannelSwitchUtils.isBlacklistEnabled(mContext)
                        || !ChannelBlacklist.getInstance(mContext).contains("tvlive_setting_local_channel_identifier")) {

                    mValidCategoryList.add(mLocalIndex, mLocalCategory);
                }
            }
        } else {
            if (haveLocalCategory()) {
                mValidCategoryList.remove(mLocalIndex);
            }
        }
        return true;

    }


    /**
     * Unless show type one is set, the custom category is hidden when neither the old value "2"
     * nor show type three applies, or when the stored have_custom_channel flag is false. Every
     * custom category is removed from the shown list, but only the last one found is remembered,
     * with its index in the full list. In the other cases the remembered group is restored at that
     * index, or appended when the shown list is shorter.
     */
    public void updateUserDefineCategory() {
        if (mValidCategoryList == null || mValidCategoryList.size() <= 0) {
            return;
        }
        GlobalSwitchConfig globalSwitchConfig = GlobalSwitchConfig.getInstance(mContext);
        if (!globalSwitchConfig.isShowTypeOne()) {
            String oldGlobalValue = globalSwitchConfig.getCustomChannelShowType();
            Logger2.info("GlobalSwitchConfig", "OLD:" + oldGlobalValue);
            if (!("2".equals(oldGlobalValue) || globalSwitchConfig.isShowTypeThree())
                    || !CustomConfig.getInstance(mContext).prefs.preferences.getBoolean("have_custom_channel", false)) {
                mRemovedCustomCategory = null;
                mRemovedCustomIndex = -1;
                int index = -1;
                for (ChannelGroupOuterClass.ChannelGroup cg : mCategoryList) {
                    index++;
                    if (CategoryUtils.isCustomCategory(cg)) {
                        mRemovedCustomCategory = cg;
                        mRemovedCustomIndex = index;
                        mValidCategoryList.remove(cg);
                    }
                }
                return;
            }
        }
        if (mRemovedCustomCategory != null && mRemovedCustomIndex >= 0) {
            if (mValidCategoryList != null && !mValidCategoryList.contains(mRemovedCustomCategory)) {
                if (mRemovedCustomIndex >= mValidCategoryList.size()) {
                    mValidCategoryList.add(mRemovedCustomCategory);
                } else {
                    mValidCategoryList.add(mRemovedCustomIndex, mRemovedCustomCategory);
                }
            }
        }

    }

    /**
     * Reapplies the blacklist to categories and channels, refreshes custom channel visibility and
     * the custom category, then notifies 1 and 2. Nothing happens before the first load has filled
     * the map.
     */
    public void updateDelChannel() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }


        PrivilegeManager privilegeManager = PrivilegeManager.instance;
        checkDelCategory();
        checkDelChannel();

        CustomChannelManager.getInstance(mContext).updateVisibleChannels();
        updateUserDefineCategory();
        notifyChange(1);
        notifyChange(2);
    }

    /**
     * With the blacklist off, the shown list equals the full list and mLocalIndex is the local
     * group's index there (-1 if absent). With it on, favourites are always kept and the good
     * group is dropped without the privilege. Blacklisted types are dropped too, and mLocalIndex
     * becomes the local group's index in the new list.
     */
    private void checkDelCategory() {
        mLocalIndex = -1;
        if (!ChannelSwitchUtils.isBlacklistEnabled(mContext)) {

            mLocalIndex = mCategoryList.indexOf(mLocalCategory);
            mValidCategoryList.clear();
            mValidCategoryList.addAll(mCategoryList);
            return;
        }
        ChannelBlacklist channelBlacklist = ChannelBlacklist.getInstance(mContext);
        List<ChannelGroupOuterClass.ChannelGroup> tmp = new ArrayList<>();
        for (ChannelGroupOuterClass.ChannelGroup channelGroup : mCategoryList) {
            if (CategoryUtils.isFavoriteCategory(channelGroup)) {

                tmp.add(channelGroup);
                continue;
            }
            if (CategoryUtils.isGoodCategory(channelGroup)
                    && !PrivilegeManager.instance.hasPrivilege()) {
                continue;
            }
            if (channelGroup == null) {
                continue;
            }

            if (channelBlacklist.contains(channelGroup.getType())) {
                continue;
            }
            if (CategoryUtils.isLocalSetting(channelGroup)) {

                mLocalIndex = tmp.size();
                mLocalCategory = channelGroup;
            }
            tmp.add(channelGroup);
        }
        mValidCategoryList.clear();
        mValidCategoryList.addAll(tmp);

    }

    /**
     * Refilters every category's lists from mDelChannels, then merges the flow channels again,
     * because the rebuilt valid lists no longer hold them. PPtv channels live in mDelChannels and
     * so survive the refilter.
     */
    private void checkDelChannel() {

        synchronized (mChannelMap) {
            if (!ChannelSwitchUtils.isBlacklistEnabled(mContext)) {
                return;
            }
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : mCategoryList) {
                if (channelGroup == null) {
                    continue;
                }
                filterDelChannel(channelGroup);
            }
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : mFilterIndexCategoryMap.values()) {
                if (channelGroup == null) {
                    continue;
                }
                filterDelChannel(channelGroup);
            }
            addFlowChannel();
        }
    }

    /**
     * Builds the valid and menu lists as the same channels: mDelChannels minus nulls and ids
     * blacklisted for this category's type. The id map keeps each id's first position. The
     * blacklist switch is not checked here; checkDelChannel does that.
     */
    private void filterDelChannel(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return;
        }
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }

        CategoryChasInfo categoryChasInfo = mChannelMap.get(category.getId());
        if (categoryChasInfo == null) {
            return;
        }
        ChannelBlacklist channelBlacklist = ChannelBlacklist.getInstance(mContext);
        List<ChannelGroupOuterClass.Channel> delChannels = categoryChasInfo.mDelChannels;

        List<ChannelGroupOuterClass.Channel> validChannels = new ArrayList<>();
        List<ChannelGroupOuterClass.Channel> validMenuChannels = new ArrayList<>();
        ArrayMap<String, Integer> validIdIndexMap = new ArrayMap<>();
        if (delChannels == null || delChannels.isEmpty()) {
            return;
        }
        for (ChannelGroupOuterClass.Channel ch : delChannels) {
            if (ch == null) {
                continue;
            }
            if (channelBlacklist.contains(ch.getId(), category.getType())) {
                continue;
            }
            if (!validIdIndexMap.containsKey(ch.getId())) {
                validIdIndexMap.put(ch.getId(), validChannels.size());
            }
            validChannels.add(ch);
            validMenuChannels.add(ch);
        }
        categoryChasInfo.mValidChannels = validChannels;
        categoryChasInfo.mValidMenuChannels = validMenuChannels;
        categoryChasInfo.mValidIdIndexMap = validIdIndexMap;

    }


    /**
     * Ensures the good group sits at index 1. If the full list lacks it there, a new group is
     * inserted into the full list, then into the shown list unless blacklisted. If it is present,
     * only the shown list is fixed. The result is true only when the shown list changed. On an
     * empty list, add(1, …) throws IndexOutOfBoundsException; the catch swallows it and the result
     * is false.
     */
    public boolean addGoodCategory() {
        if (mCategoryList == null) {
            return false;
        }
        if (!(mCategoryList.size() > 1 && CategoryUtils.isGoodCategory(mCategoryList.get(1)))) {
            ChannelGroupOuterClass.ChannelGroup my = createGroup(mContext.getResources().getString(R.string.good_favorite), "good_favorite");
            try {
                mCategoryList.add(1, my);
                if (ChannelSwitchUtils.isBlacklistEnabled(mContext) && ChannelBlacklist.getInstance(mContext).contains("good_favorite")) {
                    return false;
                }
                mValidCategoryList.add(1, my);
                return true;
            } catch (Throwable tt) {

            }
        } else {
            if (mValidCategoryList.size() > 1 && !CategoryUtils.isGoodCategory(mValidCategoryList.get(1))) {
                if (ChannelSwitchUtils.isBlacklistEnabled(mContext) && ChannelBlacklist.getInstance(mContext).contains("good_favorite")) {
                    return false;
                }
                mValidCategoryList.add(1, mCategoryList.get(1));
                return true;
            }

        }
        return false;
    }

    /**
     * Created once and reused, so addFlowAdData and removeFlowAdData add and remove the same
     * object in the controller's set.
     */
    public FlowAdManager.FlowAdObserver mIFlowAdData;

    /**
     * The observer marks the flow step ready even when the ad load failed, so it no longer blocks
     * anything, but it only merges and sends type 2 after a successful load. Without a controller,
     * nothing is registered.
     */
    public void addFlowAdData() {
        if (mIFlowAdData == null) {
            mIFlowAdData = new FlowAdManager.FlowAdObserver() {
                @Override
                public void onFinish(boolean result) {
                    mFlowPrepare = true;
                    if (!result) {
                        return;
                    }
                    if (addFlowChannel()) {
                        notifyChange(2);
                    }
                }
            };
        }
        AdManager adManager = AdManager.instance;
        FlowAdManager.FlowAdObserver observer = mIFlowAdData;
        FlowAdManager flowAdManager = adManager.controller;
        if (flowAdManager != null && observer != null) {
            if (flowAdManager.observers == null) {
                flowAdManager.observers = new HashSet<>();
            }
            flowAdManager.observers.add(observer);
        }
    }

    public void removeFlowAdData() {
        AdManager adManager = AdManager.instance;
        FlowAdManager.FlowAdObserver observer = mIFlowAdData;
        FlowAdManager flowAdManager = adManager.controller;
        if (flowAdManager != null && observer != null) {
            Set<FlowAdManager.FlowAdObserver> observers = flowAdManager.observers;
            if (observers != null) {
                observers.remove(observer);
            }
        }
    }

    @Override
    public List<ChannelGroupOuterClass.ChannelGroup> getCategoryList() {
        return mValidCategoryList;

    }

    public List<ChannelGroupOuterClass.ChannelGroup> getAllCategoryList() {
        return mCategoryList;
    }

    @Override
    public List<ChannelGroupOuterClass.Channel> getChannelList(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return null;
        }
        CategoryChasInfo channelsInfo = mChannelMap.get(category.getId());
        if (channelsInfo == null) {
            return null;
        }
        return channelsInfo.mValidChannels;
    }

    /**
     * The full kept list, before the per-channel blacklist and without flow channels.
     */
    public List<ChannelGroupOuterClass.Channel> getDelChannelList(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return null;
        }
        CategoryChasInfo channelsInfo = mChannelMap.get(category.getId());
        if (channelsInfo == null) {
            return null;
        }
        return channelsInfo.mDelChannels;
    }

    /**
     * The blacklist-filtered list without flow channels, which addFlowChannel copies from.
     */
    public List<ChannelGroupOuterClass.Channel> getMenuChannelList(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return null;
        }
        CategoryChasInfo channelsInfo = mChannelMap.get(category.getId());
        if (channelsInfo == null) {
            return null;
        }
        return channelsInfo.mValidMenuChannels;
    }

    public CategoryChasInfo getChannelsInfo(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return null;
        }
        return mChannelMap.get(category.getId());
    }

    @Override
    public List<ChannelGroupOuterClass.Channel> getAllChannelList() {

        if (mValidCategoryList == null) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> validChannels = new ArrayList<>();
        for (ChannelGroupOuterClass.ChannelGroup category : mValidCategoryList) {
            List<ChannelGroupOuterClass.Channel> list = getChannelList(category);
            if (list == null || list.size() <= 0) {
                continue;
            }
            validChannels.addAll(list);
        }
        return validChannels;
    }

    /**
     * No null or duplicate check: registering the same observer twice makes it receive each change
     * twice.
     */
    @Override
    public void registerDataObserver(DataObserver o) {
        mObserverList.add(o);
    }

    @Override
    public void unregisterDataObserver(DataObserver o) {
        mObserverList.remove(o);
    }

    @Override
    public void removeAllDataObserver() {
        if (mObserverList != null) {
            mObserverList.clear();
        }
    }

    @Override
    public void removeAllFailObserver() {
        if (mFailObserverList != null) {
            mFailObserverList.clear();
        }
    }

    @Override
    public void registerFinishObserver(IDataSource.FinishObserver o) {
        if (mFinishObserverList == null) {
            mFinishObserverList = new ArrayList<>();
        }
        mFinishObserverList.add(o);
    }

    @Override
    public void unregisterFinishObserver(IDataSource.FinishObserver o) {
        if (mFinishObserverList != null) {
            mFinishObserverList.remove(o);
        }
    }


    @Override
    public void registerFailObserver(FailObserver o) {
        if (mFailObserverList == null) {
            mFailObserverList = new ArrayList<>();
        }
        mFailObserverList.add(o);
    }

    @Override
    public void unregisterFailObserver(FailObserver o) {
        if (mFailObserverList != null) {
            mFailObserverList.remove(o);
        }
    }

    /**
     * Runs on the calling thread, which may be a network callback thread. A full reload sends 1
     * and then 2, while the channel-only merges (PPtv, flow, ad removal) send just 2. One
     * observer's exception is logged so the rest still get the call.
     */
    public void notifyChange(int type) {
        for (IDataSource.DataObserver observer : mObserverList) {
            try {
                observer.onChange(type);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    /**
     * Reads the field once into a local, then skips null entries and logs any observer exception.
     */
    private void notifyFail(int type) {
        List<IDataSource.FailObserver> failObservers = mFailObserverList;
        if (failObservers == null) {
            return;
        }
        for (IDataSource.FailObserver observer : failObservers) {
            if (observer == null) {
                continue;
            }
            try {
                observer.onLoadFail(type);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    private void notifyFinish() {
        if (mFinishObserverList == null || mFinishObserverList.isEmpty()) {
            return;
        }
        for (IDataSource.FinishObserver observer : mFinishObserverList) {
            if (observer == null) {
                continue;
            }
            try {
                observer.onFinish();
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    /**
     * A manual reload that reports its outcome in a toast; the toasts are posted through
     * MainHandler to the main thread. It only clears the channel flag and does not start the PPtv
     * fetch.
     */
    public void consoleRefresh() {

        mChannelPrepare = false;
        mChannelLoader.loadFromNetwork(new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new MainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                String message = null;

                // A code 304 from the network means OkHttp's conditional request found the cached
                // list current. networkResponse() is null when OkHttp answered purely from its
                // cache, and then neither branch runs.
                if (response.isSuccessful() && response.networkResponse() != null && response.networkResponse().code() == 304) {
                    message = "已经是最新频道列表!!!";

                } else if (response.isSuccessful() && response.networkResponse() != null && response.networkResponse().code() != 304) {
                    try {
                        ChannelGroupOuterClass.Response response1 = ChannelGroupOuterClass.Response.parseFrom(response.body().bytes());
                        if (response1 != null) {
                            if (response1.getErrCode() == 0) {

                                if (response1.getDataList() != null) {
                                    // The success message is only set when setChannelData reports
                                    // a change. Otherwise, as with a non-zero errCode, the generic
                                    // message below is shown.
                                    if (setChannelData(response1.getDataList())) {

                                        notifyChange(1);
                                        notifyChange(2);
                                        message = "刷新频道列表成功!!!";

                                    }
                                }

                            }
                        }
                    } catch (IOException e) {
                        message = "发生异常:" + e.getMessage();
                    }
                }

                if (message == null) {
                    message = "未知错误!!!";
                }

                final String msg = message;
                new MainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The user-driven sync: failures go to the fail observers and the current data stays, with no
     * toast and no cache fallback.
     */
    public void refreshFromServer() {
        syncFromServer(true);
    }

    /**
     * The load of the newer sources: the channel list from the server is handed to the callback,
     * which filters it itself; a failed request or an unreadable answer hands it null. flush is
     * the console's refresh; the request is the same.
     */
    public void load(final OfficialDataSource.ILoadCallBack callBack, boolean flush) {
        mChannelLoader.loadFromNetwork(new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException ie) {
                NetLogUtils.logError(TAG, "load fail:" + (ie != null ? ie.getMessage() : ""));
                // -1 is passed as the error code when there is no server answer; whatever onFinish
                // returns is handed to loadSuccess.
                callBack.loadSuccess(callBack.onFinish(-1, null));
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                ChannelGroupOuterClass.Response answer = null;
                try {
                    if (response != null && response.isSuccessful()) {
                        answer = ChannelGroupOuterClass.Response.parseFrom(response.body().bytes());
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "", e);
                }
                if (answer == null) {
                    callBack.loadSuccess(callBack.onFinish(-1, null));
                    return;
                }
                // The groups are forwarded only with errCode 0. Any other code is forwarded with
                // null groups.
                List<ChannelGroupOuterClass.ChannelGroup> groups = answer.getErrCode() == 0 ? answer.getDataList() : null;
                callBack.loadSuccess(callBack.onFinish(answer.getErrCode(), groups));
            }
        });
    }

    public void consoleRefresh(OfficialDataSource.ILoadCallBack callBack) {
        load(callBack, true);
    }

    /**
     * Starts the PPtv request first so it runs alongside the channel request, and wipes OkHttp's
     * cache files once per install. It clears the channel flag and then loads. A network error, an
     * HTTP code other than 200 or 304, a parse failure, a non-zero errCode or null data, or a
     * setChannelData result of false each go to handleError. Success notifies 1, 2 and finish,
     * then saves the raw response.
     */
    public void syncFromServer(final boolean fromUser) {
        loadPPtvChannel();
        try {
            clearDirtyCache(mContext);
        } catch (Exception e) {

        }
        mChannelPrepare = false;
        mChannelLoader.loadFromNetwork(new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException ie) {

                handleError(fromUser);
                String message = StringUtils.concatWith(ie != null ? ie.getMessage() : "", ":").append(ChannelLoader.getUrl()).toString();
                NetLogUtils.logError(TAG, message);
                OfficialDataReport.loadChannelResult(message, mContext);
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                NetLogUtils.logError(TAG, "onResponseSafely");

                // 304 is accepted because OkHttp then hands back the cached body as a successful
                // response.
                if (response == null || !response.isSuccessful() || null == response.networkResponse() ||
                        (response.networkResponse().code() != 304 && response.networkResponse().code() != 200)) {
                    handleError(fromUser);
                    String message = new StringBuilder().append("server fail code : ")
                            .append(response.networkResponse() != null ? (Object) response.networkResponse().code() : "").append(":")
                            .append(response.priorResponse() != null ? (Object) response.priorResponse().code() : "").append(":")
                            .append(response.isSuccessful()).append(":")
                            .append(ChannelLoader.getUrl()).toString();
                    NetLogUtils.logError(TAG, message);
                    OfficialDataReport.loadChannelResult(message, mContext);
                    return;
                }

                byte[] chanenlsBody;
                ChannelGroupOuterClass.Response response1;
                try {
                    chanenlsBody = response.body().bytes();
                    NetLogUtils.logError(TAG, "read end");
                    response1 = ChannelGroupOuterClass.Response.parseFrom(chanenlsBody);
                    NetLogUtils.logError(TAG, "parse end");
                } catch (Exception e) {
                    handleError(fromUser);
                    String message = StringUtils.concatBuilder("parse fail:", e.getMessage(), ":").append(ChannelLoader.getUrl()).toString();
                    NetLogUtils.logError(TAG, message);
                    OfficialDataReport.loadChannelResult(message, mContext);
                    // After a parse failure the HTTP cache files are deleted, so an unreadable
                    // cached body is not served again on the next conditional request.
                    forceClearDirtyCache(mContext);
                    return;
                }

                if (response1 == null || response1.getErrCode() != 0
                        || response1.getDataList() == null) {
                    handleError(fromUser);
                    String message = "data null::" + ChannelLoader.getUrl();
                    NetLogUtils.logError(TAG, message);
                    OfficialDataReport.loadChannelResult(message, mContext);
                    return;
                }

                if (setChannelData(response1.getDataList())) {
                    notifyChange(1);
                    notifyChange(2);
                    notifyFinish();
                    NetLogUtils.logError(TAG, "sucecss");
                    OfficialDataReport.loadChannelResult("sucecss", mContext);
                    // The request URL is stored in preferences under a key built from the channels
                    // endpoint's action. The raw bytes go to the cache file for loadCacheChannels.
                    saveCache(response.request().url().toString(), chanenlsBody);
                } else {
                    handleError(fromUser);
                    String message = "set date fail::" + ChannelLoader.getUrl();
                    NetLogUtils.logError(TAG, message);
                    OfficialDataReport.loadChannelResult(message, mContext);
                }


            }

        });

    }

    /**
     * Only acts while gw is enabled. It runs a notifying ad-removal pass, which checkGwChannel
     * skips if one already ran for the current map.
     */
    public void gwStateUpdate() {

        if (!ChannelSwitchUtils.isGwEnabled(mContext)) {
            return;
        }

        checkGwChannel(true);
    }


    /**
     * A user refresh tells the fail observers (types 1 and 2) and keeps the current data. An
     * automatic load shows a toast and loads cached or asset data on the calling thread. Both
     * paths then notify the finish observers.
     */
    private void handleError(boolean fromUser) {
        if (fromUser) {
            notifyFail(1);
            notifyFail(2);
        } else {
            MainHandler mainHandler = new MainHandler();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "数据更新失败，请检测网络后退出重进", Toast.LENGTH_LONG).show();
                }
            });

            loadCacheChannels();
        }
        notifyFinish();
    }


    /**
     * Reads the whole cache file into memory in 4 KB chunks. It gives null when the file is
     * missing or reading fails; loadCacheChannels wraps the parse in a catch-all, so that case
     * ends in the asset fallback.
     */
    private byte[] getCache() {
        File file = new File(getCachePath());
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
        return null;
    }


    /**
     * Outside the default window it parses the cache file. If that parse or setChannelData fails,
     * it loads the bundled asset list instead. Observers get 1 and 2 either way, even when the
     * asset data changed nothing.
     */
    private void loadCacheChannels() {
        boolean loadSucc = false;
        long now = AppConfigManager.instance.getServerTimeMillis();
        if (now < sDefaultStartTime || now >= sDefaultEndTime) {
            try {
                ChannelGroupOuterClass.Response response = ChannelGroupOuterClass.Response.parseFrom(getCache());

                loadSucc = setChannelData(response.getDataList());
                Logger2.info(TAG, "Load from cache :" + loadSucc);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
        if (!loadSucc) {
            mIsReadFromAsset = true;
            List<ChannelGroupOuterClass.ChannelGroup> list = mChannelLoader.loadFromAsset(mContext);
            Logger2.info(TAG, "Load from assets");
            setChannelData(list);
        }
        notifyChange(1);
        notifyChange(2);
    }

    /**
     * Stores the URL key only when it is non-empty. The file is created when missing, and
     * FileOutputStream truncates an existing file, so the cache always holds just the last
     * response. Write failures are logged, and the stream is closed in finally.
     */
    private void saveCache(String cacheKey, byte[] bytes) {
        ApiUrls apiUrls = ApiUrls.instance;
        if (!TextUtils.isEmpty(cacheKey)) {
            apiUrls.prefs.edit().putString("cache_" + ApiEndpoint.API_CHANNELS.action, cacheKey).apply();
        }

        FileOutputStream fos = null;
        try {
            File channelFile = new File(getCachePath());
            Logger2.debug(TAG, "Cache file path : " + channelFile.getAbsolutePath());
            if (!channelFile.exists()) {
                channelFile.createNewFile();
            }
            fos = new FileOutputStream(channelFile);
            fos.write(bytes, 0, bytes.length);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception e) {
                }
            }
            IoUtils.closeQuietly(fos);
        }

    }

    private String getCachePath() {
        // Builds the path of the cache file as the files directory, the platform separator and
        // CACHE_FILE_NAME.
        return StringUtils.join(new StringBuilder().append(mContext.getFilesDir().toString()), File.separator, CACHE_FILE_NAME);
    }


    public List<PPtvChannel> getPPtvChannels() {
        return mPPtvChannels;
    }

    /**
     * Rebuilds each category's id-to-index map after inserts have moved positions; null lists,
     * empty lists and null entries are skipped.
     */
    public void resetCategoryInfoMap(List<CategoryChasInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CategoryChasInfo info : list) {
            if (info == null) {
                continue;
            }
            info.resetValidIdIndexMap();
        }
    }

    /**
     * Runs the wipe at most once per install, tracked by the http_cache_clear flag in the
     * okhttp_prefs preferences. The flag is set even when the wipe threw.
     */
    public static void clearDirtyCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("okhttp_prefs", Context.MODE_PRIVATE);
        if (prefs.getInt("http_cache_clear", 0) != 1) {
            try {
                forceClearDirtyCache(context);
            } catch (Exception e) {
            }
            prefs.edit().putInt("http_cache_clear", 1).apply();
        }
    }

    /**
     * Deletes the plain files directly inside the httpcache folder under the files directory;
     * subfolders are left alone.
     */
    public static void forceClearDirtyCache(Context context) {
        File cacheDir = context.getFileStreamPath("httpcache");
        if (cacheDir.exists()) {
            for (File file : cacheDir.listFiles()) {
                Log.d(TAG, StringUtils.concat("Delete cache file : ").append(file.getName()).toString());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * False makes loadPPtvChannel skip the request and mark the PPtv step ready at once.
     */
    public abstract boolean isHavePPTVSDK();

    /**
     * Bound to the main looper, so posted toasts and the category reinsertion run on the UI thread
     * whatever thread posts them.
     */
    public class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }
}
