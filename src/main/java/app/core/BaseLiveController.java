/*
 * Drives live-TV playback: it picks the channel to start with, moves between channels and groups,
 * gates each play request, and hands the final request to the playback plugin through
 * PluginInvoker2. playBootChannel, playChannel, switchByOffset and switchChannel choose the
 * channel. They update the static currentChannel and currentGroup, plus channelList; every path
 * but playBootChannel then reaches startPlayback, though a flow switch can bypass it.
 * startPlayback checks in turn for flow channels, shopping ads, the child time limit, VIP-only
 * channels, locked channels and offline programs, and calls reportPlayStart only when none of them
 * stops the play. reportPlayStart sends the tracking parameters and starts the stream. Delayed
 * work runs on PlayHandler: reloading when an offline window ends and enforcing the child-mode
 * limit, while watch time is reported through reportWatchDuration when the timed channel changes.
 */
package app.core;

import okhttp3.Request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.BootChannel;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.OfflineTime;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.epg.model.TrailerInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.tea.TeaTracker;
import com.iflytek.xiri.AppService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLiveController {
    /**
     * Message codes for PlayHandler: MSG_RELOAD_LIVE is posted by scheduleOfflineCheck and removed
     * before each new play, MSG_CHILD_MODEL is posted by ChildModeTimerTask, and MSG_RETRY shows
     * the retry screen.
     */
    private static final int MSG_RELOAD_LIVE = 1;
    private static final int MSG_RETRY = 2;
    private static final int MSG_CHILD_MODEL = 3;// 儿童锁
    /**
     * Static, so the channel and group are shared by every controller instance and read directly
     * by PlayHandler; they keep the last chosen channel even when a gate in startPlayback blocked
     * its stream.
     */
    public static ChannelGroupOuterClass.Channel currentChannel;
    public static ChannelGroupOuterClass.ChannelGroup currentGroup;
    /**
     * Set by getBootChannel when it starts in the favourites, and playBootChannel then plays from
     * the favourite group and list; the appointed-channel path returns before this is reset, so it
     * keeps its previous value there.
     */
    public static boolean autoFavorite;
    /**
     * A PlayHandler bound to the Looper of the thread that built this controller, so delayed
     * reloads and child-mode messages run on that thread.
     */
    public final Handler handler;
    public final Context appContext;
    public final LiveChannelManager channelRepo;
    public final OfflineProgramManager offlineManager;
    /**
     * Multi-process CONFIG preferences holding CHANNEL_ID, last_category and CHILD_MODEL_TIME.
     */
    public final PrefStore prefs;
    public boolean adShowing = false; // 补屏广告
    public boolean trialPlaying = false; // 试看
    /**
     * Rebuilt by showExclusiveList on each blocked VIP play; after the first build the same list
     * object is cleared and refilled.
     */
    public List<ChannelGroupOuterClass.Channel> previewList;
    public PlayerController playerControl;
    public ChannelFlowListener flowListener;
    public FallbackCallback failCallback;
    public AdImageListener adImageListener;
    public PlayerExtra extraListener;
    public PlayStateListener playStateListener;
    public ShopRecommendGate shopRecommendGate;
    /**
     * Child-lock bookkeeping in wall-clock milliseconds: childLastTime is the last checkpoint and
     * childWatchTime the time accumulated on channels whose tag code contains ",et", while
     * childTimerSeconds counts ChildModeTimerTask runs since the last cancelChildTimer.
     */
    public long childLastTime;
    public long childWatchTime;
    public Timer childTimer = null;
    public long childTimerSeconds;
    /**
     * Zero means no watch span is being timed; reportWatchDuration only reports when it is
     * positive and always resets it to zero.
     */
    public long playStartTime;
    public ChannelGroupOuterClass.Channel durationChannel; // 对应playStartTime时的频道
    public int switchDirection = 0; // 频道切换方向，0不切换，:1向上切换，-1向下切换
    /**
     * Counts blocked VIP plays. From 2, showExclusiveList widens the preview list, and from 3,
     * findNeighborChannel skips VIP channels. Any play that passes the VIP gate resets it to zero.
     */
    public int exclusiveCount;
    public PlayerView playerView;
    public int playState = 0;//0正常播放；1超时触发播放；2即将回放视频；默认0
    public ChannelGroupOuterClass.Channel flowOriginChannel; // 流量频道原频道
    public ChannelGroupOuterClass.ChannelGroup flowOriginGroup; // 流量频道原分组
    public List<ChannelGroupOuterClass.Channel> flowOriginList; // 流量频道原列表
    /**
     * True while the screen shows something other than the stream, such as a flow, shop
     * recommendation, exclusive list, offline or projection screen; projectChannel uses it to
     * avoid stopping the plugin twice.
     */
    public boolean channelInfoShown = false;
    /**
     * Cleared by the first startPlayback, so only a boot that comes before any playback runs the
     * safe-mode check in playBootChannel.
     */
    public boolean needSafeCheck = true;
    public List<ChannelGroupOuterClass.Channel> channelList;
    /**
     * The channel played before currentChannel; startPlayback uses it to credit child watch time
     * when leaving a ",et" channel.
     */
    public ChannelGroupOuterClass.Channel previousChannel;
    public ChannelGroupOuterClass.Channel selectedChannel; // 交给插件播放的频道
    
    /**
     * 时移偏移
     */
    public long timeShiftOffset;
    
    public boolean needReload = true;

    /**
     * Until the first play of this controller has started (LiveHost.onPlay).
     */
    public boolean firstPlay = true;
    
    /**
     * Keeps only the application context, so the controller holds no Activity. It must run on a
     * thread with a Looper because PlayHandler uses the no-argument Handler constructor. The new
     * PlayerController and this controller are then registered with LiveHost.
     */
    public BaseLiveController(Context context, ViewGroup previewVideoContainer, LiveChannelManager channelRepo) {
        appContext = context.getApplicationContext();
        this.channelRepo = channelRepo;
        offlineManager = OfflineProgramManager.instance;
        prefs = new PrefStore(appContext, "CONFIG", Context.MODE_MULTI_PROCESS);
        handler = new PlayHandler(this);
        playerControl = new PlayerController(appContext, previewVideoContainer);
        LiveHost.setPlayControl(playerControl);
        LiveHost.setLiveControl(this);
    }
    
    /**
     * Reads the static group once into a local so the null check and the category test see the
     * same value.
     */
    public static boolean isInFavoriteGroup() {
        ChannelGroupOuterClass.ChannelGroup group = currentGroup;
        return group != null && CategoryUtils.isFavoriteCategory(group);
    }
    
    /**
     * Resolves the start channel from the intent extras in the order ad_channel_id, channel_id,
     * channel_num, channel_name, then falls back to getBootChannel, and does nothing when none
     * resolves. It sets the play list, runs the safe-mode check on the first boot, saves the
     * choice and preloads neighbours, but starts no stream itself.
     */
    public void playBootChannel(Intent intent) {
        
        // Default start type, overwritten by the ad path below or by getBootChannel.
        DrainageTracker.startType = "spe_cha";
        ChannelGroupOuterClass.Channel bootChannel = null;
        
        if (intent != null) {
            // 广告ID
            String chaId = intent.getStringExtra("ad_channel_id");
            bootChannel = channelRepo.getChannelById(chaId);
            if (bootChannel == null) {
                // 频道ID
                chaId = intent.getStringExtra("channel_id");
                bootChannel = channelRepo.getChannelById(chaId);
            } else {
                NetLogUtils.logError("BaseLiveController", "boot ad cha");
                DrainageTracker.startType = "start_ad";
            }
            if (bootChannel == null) {
                try {
                    // 频道序号
                    String chaNum = intent.getStringExtra("channel_num");
                    if (!TextUtils.isEmpty(chaNum)) {
                        // A non-numeric channel_num throws NumberFormatException, which is caught
                        // so the name lookup still runs.
                        int num = Integer.parseInt(chaNum);
                        bootChannel = channelRepo.getChannelByNum(num);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (bootChannel == null) {
                try {
                    // 频道名称
                    String chaName = intent.getStringExtra("channel_name");
                    if (!TextUtils.isEmpty(chaName)) {
                        bootChannel = channelRepo.getChannelByName(chaName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        
        if (bootChannel == null) {
            bootChannel = getBootChannel(appContext);
        } else {
            NetLogUtils.logError("BaseLiveController", "special cha");
        }
        
        if (bootChannel == null) {
            return;
        }
        
        // Both point at the boot channel, so the first startPlayback finds no earlier ",et"
        // channel to credit.
        previousChannel = bootChannel;
        currentChannel = bootChannel;
        
        JSONObject object = new JSONObject();
        
        try {
            object.put("channel_name", bootChannel.getName());
            object.put("channel_id", bootChannel.getId());
            object.put("type", DrainageTracker.startType);
        } catch (JSONException e) {
        }
        
        TeaTracker.track("boot_in", object);
        
        // The play list is the favourites in auto-favourite mode, the recommendation list when the
        // existing group is the rebo group and that list holds the channel, and otherwise the
        // channel's own group.
        if (autoFavorite) {
            currentGroup = channelRepo.getGroupByType("tvlive_favorite");
            channelList = FavoriteManager.instance.favoriteChannels;
        } else {
            List<ChannelGroupOuterClass.Channel> rebo = HotPresenter.getRecommendList();
            if (currentGroup != null && CategoryUtils.isRebo(currentGroup) && rebo != null && rebo
                    .contains(currentChannel)) {
                currentGroup = channelRepo.getGroupByType("rebotuijian");
                channelList = rebo;
            } else {
                currentGroup = channelRepo.getGroupOfChannel(currentChannel);
                channelList = channelRepo.getChannelsOf(channelRepo.getGroupOfChannel(currentChannel));
            }
        }
        if (needSafeCheck) {
            try {
                String chaId = currentChannel.getId();
                // If the channel is inside its safe window at the current uptime, the saved id is
                // dropped, time shift is cleared and restoreLastChannel picks the channel and list
                // instead; any failure here is only logged.
                if (SafeModeManager.getInstance(appContext).isInSafeWindow(chaId, SystemClock.uptimeMillis())) {
                    prefs.editor.remove("CHANNEL_ID").apply();
                    timeShiftOffset = 0;
                    restoreLastChannel();
                    
                    MobclickAgent.onEvent(appContext, "play_safe_mode");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        // Runs after the safe-mode switch, so the saved id and the preloaded neighbours belong to
        // the channel actually chosen.
        saveChannelPrefs();
        preloadAdjacent(currentChannel);
        if (playerView != null) {
            playerView.showChannel(currentChannel, true);
        }
        
        ChannelPlayStats.startPlay("启动");
    }
    
    // 判断该频道是否在列表中，且前面有没频道
    public boolean hasPrevInList(ChannelGroupOuterClass.Channel chnnnel) {
        // Returns false only when the channel is found at index 0; a null channel, a null or empty
        // list, or a channel missing from the list all give true. Example: with list [A, B], B
        // gives true and A gives false.
        if (chnnnel != null && channelList != null && !channelList.isEmpty()) {
            int taotal = channelList.size();
            for (int i = 0; i < taotal; i++) {
                if (chnnnel.equals(channelList.get(i))) {
                    int preIndex = i - 1;
                    if (preIndex < 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Asks the plugin to preload the channel and its next and previous neighbours. updateBaseList
     * is false, so the lookup never changes currentGroup or channelList, though a neighbour may
     * come from an adjacent category.
     */
    public final void preloadAdjacent(ChannelGroupOuterClass.Channel chaId) {
        if (chaId == null) return;
        PluginInvoker2.loadChannel(chaId.getId());
        ChannelGroupOuterClass.Channel nextChannel = findNeighborChannel(chaId, currentGroup, channelList, 1, false);
        if (nextChannel != null) {
            PluginInvoker2.loadChannel(nextChannel.getId());
        }
        ChannelGroupOuterClass.Channel preChannel = findNeighborChannel(chaId, currentGroup, channelList, -1, false);
        if (preChannel != null) {
            PluginInvoker2.loadChannel(preChannel.getId());
        }
    }
    
    /**
     * Returns true when a new play was started or a time-shifted current channel was sent back to
     * live. It returns false for null or for re-selecting the channel already playing live, which
     * only re-shows the channel info and re-reports the last play state, also reporting success
     * again when the last end state was a success.
     */
    public final boolean playChannel(ChannelGroupOuterClass.Channel chaId) {
        if (chaId == null) {
            
            Logger2.info("BaseLiveController", "[playChannel] channel is null.");
            return false;
        }
        if (chaId.equals(currentChannel)) {
            if (playState != 0) {
                replayChannel();
                return true;
            }
            if (playerView != null) {
                playerView.showChannel(currentChannel, false);
            }
            reportChannelInfo();
            ChannelPlayStats.reportPlayState(ChannelPlayStats.lastPlayState);
            if ("播放成功".equals(ChannelPlayStats.lastEndState)) {
                ChannelPlayStats.onPlaySuccess();
            }
            Logger2.info("BaseLiveController", "The same channel");
            return false;
        }
        // previousChannel must be captured before currentChannel changes, since startPlayback uses
        // it to credit child watch time.
        previousChannel = currentChannel;
        timeShiftOffset = 0;
        currentChannel = chaId;
        
        PrefsProvider.getInstance(appContext).lastChannel = currentChannel;
        currentChannel = chaId;
        preloadAdjacent(currentChannel);
        if (playerView != null) {
            // While a flow's target channel plays, the banner keeps showing the flow channel the
            // user landed on.
            playerView.showChannel(flowOriginChannel == null ? currentChannel : flowOriginChannel, true);
        }
        saveChannelPrefs();
        startPlayback();
        return true;
    }
    
    /**
     * Sends the actual play request for currentChannel. Custom stream URLs go to the plugin as a
     * one-key map under "url", with empty URLs dropped. Only channels passing
     * ChannelUtils.isDsjLive are streamed; any other channel is stopped and handed to
     * failCallback.
     */
    public void reportPlayStart() {
        channelInfoShown = false;
        selectedChannel = currentChannel;
        playerControl.setAspectRatio(PrefsProvider.getInstance(appContext).getAspectRatio());
        List<StreamEntry2> urls = LiveChannelManager.instance.getChannelExtras(currentChannel);
        if (urls != null && !urls.isEmpty()) {
            ArrayList<String> urlList = new ArrayList<>();
            HashMap<String, List<String>> inputInfo = new HashMap<>();
            for (StreamEntry2 eextra : urls) {
                if (eextra != null && !TextUtils.isEmpty(eextra.url)) {
                    urlList.add(eextra.url);
                }
            }
            inputInfo.put("url", urlList);
            PluginInvoker2.setCustomChannelStreams(inputInfo);
        }
        updatePlayState();
        
        if (ChannelUtils.isDsjLive(currentChannel)) {
            SafeModeManager safeModeManager = SafeModeManager.getInstance(appContext);
            String playId = currentChannel.getId();
            long uptimeMillis = SystemClock.uptimeMillis();
            // The uptime and channel id of this play are stored in the safe-mode preferences
            // before the request is sent.
            safeModeManager.prefs.editor.putLong("play_time", uptimeMillis).apply();
            safeModeManager.prefs.editor.putString("play_channel", playId).apply();
            String chaId = currentChannel.getId();
            long offset = timeShiftOffset;
            String categoryName;
            String categoryType;
            if (currentGroup != null) {
                categoryName = currentGroup.getName();
                categoryType = currentGroup.getType();
            } else {
                categoryName = "";
                categoryType = "";
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("channelNum", String.valueOf(currentChannel.getNum()));
            params.put("channelName", currentChannel.getName());
            params.put("categoryName", categoryName);
            params.put("categoryType", categoryType);
            params.put("channelTag", currentChannel.getTagCode());
            params.put("channelArea", currentChannel.getArea());
            //当前时间-回看时间（默认24小时）
            long activeTime = 24 * 60 * 60 * 1000;
            long currentTime = AppConfigManager.instance.getServerTimeMillis();
            String minute = GlobalSwitchConfig.getInstance(
                    appContext).prefs.preferences.getString("live_time_shift", "");
            // The default window is 24 hours. A digits-only live_time_shift replaces it,
            // multiplied by 60*60*1000, so "48" gives 172800000 ms and maxTimeShift becomes server
            // time minus that.
            if (!TextUtils.isEmpty(minute) && TextUtils
                    .isDigitsOnly(minute)) {
                activeTime = Integer.valueOf(minute) * 60 * 60 * 1000;
            }
            long maxTimeShift = currentTime - activeTime;
            params.put("maxTimeShift", String.valueOf(maxTimeShift));
            //实际的服务器当前时间+提前有效期
            long aheadTime = AppConfigManager.instance.getServerTimeMillis() + GlobalSwitchConfig.getInstance(appContext).getAheadTimeMillis();
            params.put("maxAheadTime", String.valueOf(aheadTime));
            // startModel is "1" when the boot path, which marks the source as "启动", started this
            // play, and "2" for any other source.
            if ("启动".equals(ChannelPlayStats.channelPlaySource)) {
                params.put("startModel", "1");
            } else {
                params.put("startModel", "2");
            }
            PluginInvoker2.setTrackParams(params);
            // A positive timeShiftOffset is an absolute server-time position, so it is passed to
            // the plugin as the time-shift point; zero plays live.
            if (timeShiftOffset > 0) {
                PluginInvoker2.playTimeShiftChannel(chaId, offset);
            } else {
                PluginInvoker2.playChannel(chaId);
            }
            if (playStateListener != null) {
                playStateListener.onPlayRequested();
            }
            // When a different channel was being timed, its watch time is reported first.
            // durationChannel only moves to currentChannel when no timing is running.
            if (durationChannel != null && !durationChannel.equals(currentChannel)) {
                reportWatchDuration();
            }
            if (playStartTime == 0) {
                durationChannel = currentChannel;
            }
        } else {
            stopPlayback();
            if (failCallback != null) {
                failCallback.switchStream();
            }
        }
    }
    
    /**
     * Gate chain for playing currentChannel; each stop reports its own play state and returns
     * before reportPlayStart. The child lock is checked before the VIP gate, and the lock gate
     * before the offline check, so a locked channel never reaches the offline test.
     */
    public void startPlayback() {
        needSafeCheck = false;
        SafeModeManager.getInstance(appContext).clearLaunchTime();
        cancelChildTimer();
        if (currentChannel != null) {
            try {
                // The channel name goes to AppService.notifyTVLiveStatus even when a later gate
                // blocks the stream; a failure there is only logged.
                AppService.notifyTVLiveStatus(appContext, currentChannel.getName(), true);
            } catch (Exception e) {
                Logger2.error("BaseLiveController", "", e);
            }
        }
        // Without network, nothing is stopped, reported or scheduled.
        if (!StringUtils2.isNetworkAvailable(appContext)) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        // A pending offline reload would restart the old channel, so it is dropped before the new
        // play.
        handler.removeMessages(MSG_RELOAD_LIVE);
        
        PluginInvoker2.stopChannel();
        reportChannelInfo();
        // Flow channels are not streamed: the flow listener takes over, or failCallback when no
        // listener is set.
        if (ChannelUtils.isCommonFlow(currentChannel)) {
            PluginInvoker2.stopPlay();
            if (flowListener != null) {
                flowListener.onFlowChannel(currentChannel);
            } else if (failCallback != null) {
                failCallback.switchStream();
            }
            channelInfoShown = true;
            ChannelPlayStats.reportPlayState("信息流");
            ChannelPlayStats.reset();
            return;
        }
        boolean isAdChannel = LiveChannelManager.instance.isAdChannel(currentChannel);
        // Ad channels wait until the shopping recommendation gate is ready; with no gate set they
        // play normally.
        if (isAdChannel) {
            //添加推荐页面
            if (shopRecommendGate != null && !shopRecommendGate.isReady()) {
                channelInfoShown = true;
                PluginInvoker2.stopPlay();
                ChannelPlayStats.reportPlayState("购物推荐");
                ChannelPlayStats.reset();
                return;
            }
        }
        
        // Leaving a ",et" channel adds the time since the last checkpoint to childWatchTime; a
        // clock that moved backwards adds nothing.
        if (previousChannel != null && previousChannel.getTagCode().contains(",et")) {
            long currentTimeMillis = System.currentTimeMillis();
            if (childLastTime > 0 && currentTimeMillis > childLastTime) {
                childWatchTime = (currentTimeMillis - childLastTime) + childWatchTime;
                childLastTime = currentTimeMillis;
            }
        }
        boolean isHungrsAccess = false;
        // Entering a ",et" channel is blocked once the accumulated time reaches CHILD_MODEL_TIME,
        // and a limit of 0 or less disables the lock. Example: with limit 3600000, 3700000 watched
        // is blocked and 3500000 watched plays.
        if (currentChannel != null && currentChannel.getTagCode().contains(",et")) {
            adShowing = false;
            long limitModelTime = prefs.preferences.getLong("CHILD_MODEL_TIME", 0);
            if (childWatchTime >= limitModelTime && limitModelTime > 0) {
                accumulateChildTime();
                isHungrsAccess = true;
            }
        }
        if (isHungrsAccess) {
            ChannelPlayStats.reportPlayState("儿童锁");
            ChannelPlayStats.reset();
            return;
        }
        // switchDirection is cleared on both branches, so only the first gate after switchByOffset
        // sees the direction.
        if (showExclusiveList(switchDirection)) {
            channelInfoShown = true;
            switchDirection = 0;
            return;
        } else {
            switchDirection = 0;
        }
        
        // Reached only after the VIP gate passed, so the blocked-attempt count restarts.
        exclusiveCount = 0;
        
        // During a trial the lock check is skipped and adShowing keeps its value.
        if (!trialPlaying) {
            adShowing = false;
            
            boolean isLock = false;
            if (channelRepo.isLockedOrHall(currentChannel)) {
                if (currentChannel != null) {
                    ChannelUtils.isLock(currentChannel);
                }
                
                List<StreamEntry2> sources = LiveChannelManager.instance
                        .getChannelExtras(currentChannel);
                
                // The per-channel delay from timeDelays is passed to showAdCountdown; a missing
                // entry means 0.
                int timeDelay = 0;
                if (currentChannel != null) {
                    Map<String, Integer> timeDelays = LiveChannelManager.instance.timeDelays;
                    if (timeDelays != null && timeDelays.containsKey(currentChannel.getId())) {
                        timeDelay = LiveChannelManager.instance.timeDelays.get(currentChannel.getId());
                    }
                }
                // With stream extras and a positive delay, the countdown is shown and the stream
                // is requested at once behind it; with no view set, nothing happens. Otherwise the
                // trailer config is fetched and TrailerCallback continues from its answer.
                if (sources != null && !sources.isEmpty() && timeDelay > 0) {
                    if (playerView != null) {
                        playerView.showAdCountdown(currentChannel, timeDelay);
                        adShowing = true;
                        ChannelPlayStats.reportPlayState("预告片");
                        reportPlayStart();
                    }
                } else {
                    String chaId = currentChannel.getId();
                    String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_TRAILER_CONFIG) + "?channelId=" + chaId;
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.tag(ApiEndpoint.API_TRAILER_CONFIG.action);
                    builder.get();
                    NetLogUtils.enqueueRequest(builder.build(), TrailerInfo.class, new TrailerCallback(this));
                }
                isLock = true;
            }
            
            if (isLock) {
                return;
            }
        }
        
        // Offline lookups use the time-shift position when there is one, so a program that was
        // offline at that past time is blocked even if it is live now.
        long programTime = AppConfigManager.instance.getServerTimeMillis();
        if (timeShiftOffset > 0) {
            programTime = timeShiftOffset;
        }
        // The reload is scheduled before the offline check, so a blocked channel restarts by
        // itself when its window ends.
        scheduleOfflineCheck(currentChannel, programTime);
        if (handleOffline(offlineManager.findProgramAt(
                currentChannel, appContext, programTime))) {
            channelInfoShown = true;
            return;
        }
        if (!trialPlaying) {
            ChannelPlayStats.reportPlayState("请求播放");
        }
        reportPlayStart();
    }
    
    /**
     * Stops the child-mode timer and resets its run count; it also works when no timer exists.
     */
    public final void cancelChildTimer() {
        if (childTimer != null) {
            childTimer.cancel();
        }
        childTimerSeconds = 0;
        childTimer = null;
    }
    
    /**
     * Hides and cancels the right-side ad, tells the play-state listener of the release, then
     * releases the video view. Any error along the player chain, including a missing view, is
     * swallowed.
     */
    public void stopPlayback() {
        if (appContext != null) {
            RightAdManager rightAdManager = RightAdManager.getInstance(appContext);
            rightAdManager.showRightAd = false;
            UserDefinedUtils.stopTaskById("right_ad");
            rightAdManager.cancelMessages();
        }
        if (playStateListener != null) {
            playStateListener.onRelease();
        }
        try {
            playerControl.playerView.videoView.release();
        } catch (Throwable e) {
        }
    }
    
    /**
     * Closes the current watch span. For a time-shifted play, the offset advances by the elapsed
     * time so it keeps pointing at the position reached. The span is added to the stored total,
     * which is clamped to Long.MAX_VALUE if the sum turns negative. Spans over 10 seconds are also
     * recorded per channel and counted in one duration bucket.
     */
    public final void reportWatchDuration() {
        if (timeShiftOffset > 0) {
            if (playStartTime == 0) {
                timeShiftOffset += 0;
            } else {
                timeShiftOffset += System.currentTimeMillis() - playStartTime;
            }
        }
        if (playStartTime > 0) {
            long duration = System.currentTimeMillis() - playStartTime;
            SettingsHolder launchStats = SettingsHolder.instance;
            if (launchStats.store != null) {
                long total = launchStats.getWatchDuration() + duration;
                launchStats.store.editor.putLong("watch_duration", total < 0 ? Long.MAX_VALUE : total).apply();
            }
            if (duration > 10 * 1000) {
                Context context = appContext;
                ChannelGroupOuterClass.Channel channel = durationChannel;
                ChannelStore.instance.record(channel, duration);
                if (channel != null && duration >= 10 * 1000 && !ChannelUtils.isCustomChannel(channel)) {
                    // Buckets use strict comparisons except the top one: 85 minutes counts as the
                    // 80min event, exactly 80 as the 70min event, 90 or more as 90min_plus, and 5
                    // minutes as the 10secs event.
                    long seconds = duration / 1000;
                    int minutes = (int) (seconds / 60);
                    if (minutes >= 90) {
                        MobclickAgent.onEvent(context, "channel_view_count_90min_plus", channel.getName());
                    } else if (minutes > 80) {
                        MobclickAgent.onEvent(context, "channel_view_count_80min", channel.getName());
                    } else if (minutes > 70) {
                        MobclickAgent.onEvent(context, "channel_view_count_70min", channel.getName());
                    } else if (minutes > 60) {
                        MobclickAgent.onEvent(context, "channel_view_count_60min", channel.getName());
                    } else if (minutes > 50) {
                        MobclickAgent.onEvent(context, "channel_view_count_50min", channel.getName());
                    } else if (minutes > 40) {
                        MobclickAgent.onEvent(context, "channel_view_count_40min", channel.getName());
                    } else if (minutes > 30) {
                        MobclickAgent.onEvent(context, "channel_view_count_30min", channel.getName());
                    } else if (minutes > 20) {
                        MobclickAgent.onEvent(context, "channel_view_count_20min", channel.getName());
                    } else if (minutes > 10) {
                        MobclickAgent.onEvent(context, "channel_view_count_10min", channel.getName());
                    } else if (seconds >= 10) {
                        MobclickAgent.onEvent(context, "channel_view_count_10secs", channel.getName());
                    }
                }
            }
        }
        // Timing is reset in every case, so the next reportPlayStart starts a fresh span.
        playStartTime = 0;
        durationChannel = null;
    }
    
    /**
     * Passes the channel and group being played to the stats module; during a flow play the flow's
     * origin group is reported instead. The type label comes from isFlow, then isPPtv, else the
     * own-channel label. currentChannel must not be null here.
     */
    public final void reportChannelInfo() {
        ChannelGroupOuterClass.Channel chaa = currentChannel;
        ChannelGroupOuterClass.ChannelGroup group = currentGroup;
        if (flowOriginGroup != null) {
            group = flowOriginGroup;
        }
        String type =
                ChannelUtils.isFlow(currentChannel) ? "信息流" : (ChannelUtils.isPPtv(currentChannel) ? "聚体育" : "自有");
        if (group == null) {
            ChannelPlayStats.setChannelInfo(chaa.getName(), chaa.getId(), chaa.getTagCode(),
                    "", "", "未知",
                    type, ChannelUtils.isAdChannel(currentChannel));
        } else {
            ChannelPlayStats.setChannelInfo(chaa.getName(), chaa.getId(), chaa.getTagCode(),
                    group.getName(), group.getType(), "未知",
                    type, ChannelUtils.isAdChannel(currentChannel));
        }
    }
    
    /**
     * Chooses currentChannel from the CHANNEL_ID saved in CONFIG, falling back to "cctv1" and then
     * to the first channel. The list follows the group already current: the recommendation list or
     * the favourites when they hold the channel, otherwise the channel's own group.
     */
    public void restoreLastChannel() {
        // 首先是恢复用户上次频道
        String lastChannelId = appContext.getSharedPreferences("CONFIG",
                Context.MODE_PRIVATE).getString(
                "CHANNEL_ID", "");
        ChannelGroupOuterClass.Channel cha = LiveChannelManager.instance.getChannelById(
                lastChannelId);
        if (cha == null) {
            cha = LiveChannelManager.instance.getChannelById("cctv1");
        }
        currentChannel = cha == null ? LiveChannelManager.instance
                .getFirstChannel() : cha;
        List<ChannelGroupOuterClass.Channel> rebo = HotPresenter.getRecommendList();
        ChannelGroupOuterClass.ChannelGroup reboCategory = LiveChannelManager.instance
                .getGroupByType("rebotuijian");
        if (reboCategory != null && currentGroup != null && CategoryUtils
                .isRebo(currentGroup) && rebo != null && rebo.contains(currentChannel)) {
            currentGroup = reboCategory;
            channelList = rebo;
        } else if (CategoryUtils.isFavoriteCategory(currentGroup)) {
            ChannelGroupOuterClass.ChannelGroup collectCategory = LiveChannelManager.instance
                    .getGroupByType("tvlive_favorite");
            if (collectCategory != null) {
                List<ChannelGroupOuterClass.Channel> l = FavoriteManager.instance.favoriteChannels;
                if (l != null && l.contains(currentChannel)) {
                    currentGroup = collectCategory;
                    channelList = l;
                } else {
                    currentGroup = channelRepo.getGroupOfChannel(currentChannel);
                    channelList = channelRepo
                            .getChannelsOf(channelRepo.getGroupOfChannel(currentChannel));
                }
            } else {
                currentGroup = channelRepo.getGroupOfChannel(currentChannel);
                channelList = channelRepo
                        .getChannelsOf(channelRepo.getGroupOfChannel(currentChannel));
            }
        } else {
            currentGroup = channelRepo.getGroupOfChannel(currentChannel);
            channelList = channelRepo
                    .getChannelsOf(channelRepo.getGroupOfChannel(currentChannel));
        }
    }
    
    /**
     * Moves by offset, 1 up and -1 down, from the channel the user sees, which during a flow play
     * is the flow's origin. A neighbour that is a recommend flow channel is resolved to one of its
     * materials. It returns what the final playChannel returns, or true when a flow material was
     * handled here.
     */
    public boolean switchByOffset(int offset) {
        switchDirection = offset;
        ChannelGroupOuterClass.Channel target = currentChannel;
        ChannelGroupOuterClass.ChannelGroup groupf = currentGroup;
        List<ChannelGroupOuterClass.Channel> targetList = channelList;
        if (flowOriginChannel != null) {
            target = flowOriginChannel;
            groupf = flowOriginGroup;
            targetList = flowOriginList;
        }
        ChannelGroupOuterClass.Channel targetChannel = findNeighborChannel(target, groupf, targetList, offset,
                true);
        // With no neighbour, the current channel is passed on, which playChannel treats as a
        // re-selection.
        if (targetChannel == null) {
            targetChannel = currentChannel;
        }
        if (ChannelUtils.isRecommendFlow(targetChannel)) {
            // The origin is recorded from the list before locateChannelGroup below can replace
            // channelList.
            flowOriginChannel = targetChannel;
            flowOriginList = channelList;
            flowOriginGroup = currentGroup;
            String flowId = targetChannel.getId();
            FlowAdManager flowConfig = AdManager.instance.controller;
            FlowInfo flowInfo;
            if (flowConfig != null && !AppUtils.isBlank(flowId) && flowConfig.flowInfoMap != null
                    && !flowConfig.flowInfoMap.isEmpty()) {
                flowInfo = flowConfig.flowInfoMap.get(flowId);
            } else {
                flowInfo = null;
            }
            List<FlowMaterial> materials = flowInfo == null ? null : flowInfo.getMaterial();
            if (materials != null && !materials.isEmpty()) {
                // 摇出流量
                boolean success = false;
                FlowMaterial targetMaterial = null;
                ChannelGroupOuterClass.Channel successChannel = targetChannel;
                // Shuffles the material list held by flowInfo in place, so each switch tries the
                // materials in a new order.
                Collections.shuffle(materials);
                // The first internal channel that canPlayChannel accepts wins and is played below.
                // An external channel that can play becomes the material to handle. Otherwise the
                // first material seen is kept as a fallback.
                for (FlowMaterial material : materials) {
                    if (material == null) {
                        continue;
                    }
                    if (material.getExtra() == null) {
                        continue;
                    }
                    String targetId = material.getExtra().get("chaId");
                    if (TextUtils.isEmpty(targetId)) {
                        continue;
                    }
                    // 内部频道
                    ChannelGroupOuterClass.Channel internalChannel = LiveChannelManager.instance
                            .getChannelById(targetId);
                    if (internalChannel != null) {
                        if (canPlayChannel(internalChannel)) {
                            successChannel = internalChannel;
                            success = true;
                            locateChannelGroup(internalChannel);
                            DrainageTracker.trackMaterial(material, flowOriginGroup, flowOriginChannel);
                            break;
                        } else if (targetMaterial == null) {
                            targetMaterial = material;
                        }
                    } else {
                        // 外部频道
                        ChannelGroupOuterClass.Channel externalChannel = LiveChannelManager.instance
                                .findChannelById(targetId);
                        if (externalChannel != null && canPlayChannel(externalChannel)) {
                            targetMaterial = material;
                            break;
                        } else if (targetMaterial == null) {
                            targetMaterial = material;
                        }
                    }
                }
                if (flowListener != null) {
                    flowListener.onFlowChannelInfo(targetChannel, flowInfo, flowOriginGroup);
                }
                // When no internal channel could be used, the chosen material's channel is played
                // if it is internal. Otherwise its id goes straight to the plugin for the dsjLive
                // SDK, with the view restored to the origin, or failCallback takes over.
                if (!success) {
                    DrainageTracker.trackMaterial(targetMaterial, flowOriginGroup, flowOriginChannel);
                    if (targetMaterial != null) {
                        if (targetMaterial.getExtra() != null) {
                            String targetId = targetMaterial.getExtra().get("chaId");
                            String channelName = targetMaterial.getExtra().get("channelName");
                            String sdk = targetMaterial.getSdk();
                            if (!TextUtils.isEmpty(targetId)) {
                                ChannelGroupOuterClass.Channel c = LiveChannelManager.instance.getChannelById(targetId);
                                if (c != null) {
                                    locateChannelGroup(c);
                                    playChannel(c);
                                } else {
                                    ChannelPlayStats.setChannelInfo(channelName, targetId,
                                            "未知", "未知", "未知",
                                            "未知", "", false);
                                    ChannelPlayStats.reportPlayState("请求播放");
                                    if (flowOriginChannel != null) {
                                        currentChannel = flowOriginChannel;
                                        currentGroup = flowOriginGroup;
                                        channelList = flowOriginList;
                                    }
                                    channelInfoShown = false;
                                    playerControl.setAspectRatio(AppConfigManager.instance.getDisplayMode());
                                    updatePlayState();
                                    if ("dsjLive".equals(sdk)) {
                                        HashMap<String, String> trackParams = new HashMap<>();
                                        trackParams.put("channelNum", "-1");
                                        trackParams.put("channelName", "");
                                        trackParams.put("categoryName", channelName);
                                        trackParams.put("categoryType", "");
                                        trackParams.put("channelTag", "");
                                        trackParams.put("channelArea", "");
                                        if ("启动".equals(ChannelPlayStats.channelPlaySource)) {
                                            trackParams.put("startModel", "1");
                                        } else {
                                            trackParams.put("startModel", "2");
                                        }
                                        PluginInvoker2.setTrackParams(trackParams);
                                        PluginInvoker2.playChannel(targetId);
                                        if (playStateListener != null) {
                                            playStateListener.onPlayRequested();
                                        }
                                        reportWatchDuration();
                                    } else {
                                        stopPlayback();
                                        if (failCallback != null) {
                                            failCallback.switchStream();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
                // A playable internal material replaces the flow channel as the channel to play.
                targetChannel = successChannel;
            }
        } else if (flowOriginChannel != null) {
            // Moving to a normal channel ends the flow play: the origin group and list become
            // current again.
            currentGroup = flowOriginGroup;
            channelList = flowOriginList;
            flowOriginChannel = null;
            flowOriginGroup = null;
            flowOriginList = null;
        }
        return playChannel(targetChannel);
    }
    
    /**
     * A VIP channel without privilege needs remaining trial time and must not be blocked. Any
     * channel with an offline program at the current server time is refused. Locked channels are
     * not refused here.
     */
    public final boolean canPlayChannel(ChannelGroupOuterClass.Channel target) {
        
        if (LiveChannelManager.instance.isVip(target) && !hasPrivilege()) {
            if (TrialManager.instance.remainingTime() <= 0 || LiveChannelManager.instance.isBlocked(target)) {
                return false;
            }
        }
        if (channelRepo.isLockedOrHall(target)) {
            if (target != null) {
                ChannelUtils.isLock(target);
            }
        }
        if (offlineManager.findProgramAt(target, appContext, AppConfigManager.instance.getServerTimeMillis()) != null) {
            return false;
        }
        return true;
    }
    
    /**
     * Drops any time shift and runs the whole gate chain again for the current channel.
     */
    public void replayChannel() {
        timeShiftOffset = 0;
        startPlayback();
    }
    
    /**
     * timeShiftOffset is read as an absolute server time: 0 or less is live (state 0), a time up
     * to now is playback of the past (state 2), and a later time gives state 1.
     */
    public void updatePlayState() {
        if (timeShiftOffset <= 0) {
            playState = 0;
        } else if (timeShiftOffset <= AppConfigManager.instance.getServerTimeMillis()) {
            playState = 2;
        } else if (timeShiftOffset > AppConfigManager.instance.getServerTimeMillis()) {
            playState = 1;
        }
    }
    
    /**
     * Only channels passing isDsjLive are saved, so the boot path restores only a channel this
     * controller streams; the group id is saved with it when a group is set.
     */
    public final void saveChannelPrefs() {
        // 保存上次播放频道
        if (currentChannel != null) {
            if (ChannelUtils.isDsjLive(currentChannel)) {
                prefs.editor
                        .putString("CHANNEL_ID",
                                currentChannel.getId()).apply();
                // 保存上次的分类
                if (currentGroup != null) {
                    prefs.editor
                            .putInt("last_category",
                                    currentGroup.getId()).apply();
                }
            }
        }
    }
    
    /**
     * Intents that arrive before any channels are loaded are ignored.
     */
    public void onNewIntent(Intent intent) {
        if (channelRepo != null && channelRepo.hasChannels()) {
            playBootChannel(intent);
            PrefsProvider.getInstance(appContext).lastChannel = currentChannel;
            playerControl.setAspectRatio(PrefsProvider.getInstance(appContext).getAspectRatio());
        }
    }
    
    /**
     * Start-channel priority is an appointed channel (its key removed once used), then the first
     * favourite in auto-favourite mode, then the server boot channel within one of its time
     * periods. After those come the last saved channel, "cctv1" and the first channel. Each path
     * sets DrainageTracker.startType.
     */
    public static ChannelGroupOuterClass.Channel getBootChannel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "CONFIG", Context.MODE_PRIVATE);
        String appointId = preferences.getString(
                "APPOINT_CHANNEL_ID", "");
        if (!TextUtils.isEmpty(appointId)) {
            ChannelGroupOuterClass.Channel initialChannel = LiveChannelManager.instance.getChannelById(
                    appointId);
            if (initialChannel != null) {
                preferences.edit()
                        .remove("APPOINT_CHANNEL_ID").apply();
                DrainageTracker.startType = "appoint";
                NetLogUtils.logError("BaseLiveController", "appoint cha");
                return initialChannel;
            }
        }
        autoFavorite = false;
        
        String lastChannelId = preferences.getString(
                "CHANNEL_ID", "");
        ChannelGroupOuterClass.Channel initialChannel = LiveChannelManager.instance.getChannelById(
                lastChannelId);
        PrefStore prefStore = AppConfigManager.instance.liveConfigPrefs;
        
        boolean autoIntoFavourite = prefStore != null && prefStore.preferences
                .getInt("auto_in_favorite", 0) == 1;
        boolean hasFavoriteChannels = FavoriteManager.instance.favoriteChannels != null
                && FavoriteManager.instance.favoriteChannels.size() > 0;
        // The saved channel is kept when it is a favourite; otherwise the first favourite is used.
        if (autoIntoFavourite && hasFavoriteChannels) {
            List<ChannelGroupOuterClass.Channel> l = FavoriteManager.instance.favoriteChannels;
            if (initialChannel == null || !l.contains(initialChannel)) {
                if (l.size() > 0) {
                    initialChannel = l.get(0);
                }
            }
            autoFavorite = true;
            NetLogUtils.logError("BaseLiveController", "favorite cha");
            DrainageTracker.startType = "favorite";
            return initialChannel;
        }
        AdMarketManager manager = AdMarketManager.instance;
        BootChannel adChannel = manager.bootChannel;
        
        String adId = null;
        
        if (adChannel != null) {
            String time = adChannel.getTime();
            
            boolean isTime = false;
            if (!TextUtils.isEmpty(time)) {
                // Periods are "start-end" pairs joined by "#", in server-time milliseconds.
                // Example: with "100-200#300-400", server time 350 matches the second period,
                // while 400 matches none because the end is exclusive. A part that fails to parse
                // stays 0.
                String[] times = time.split("#");
                if (times != null && times.length > 0) {
                    for (String timeStr : times) {
                        
                        Logger2.info("CloudConfig", "period:" + timeStr);
                        
                        String[] strs = timeStr.split("-");
                        if (strs != null && strs.length >= 2) {
                            long[] intTime = new long[2];
                            for (int i = 0; i < 2; i++) {
                                if (!TextUtils.isEmpty(strs[i])) {
                                    try {
                                        intTime[i] = Long.parseLong(strs[i]);
                                        
                                        Logger2.info("CloudConfig",
                                                "TIME:" + intTime[i]);
                                    } catch (NumberFormatException e) {
                                        Logger2.error("CloudConfig", "", e);
                                    }
                                }
                            }
                            
                            long timer = AppConfigManager.instance.getServerTimeMillis();
                            if (timer >= intTime[0] && timer < intTime[1]) {
                                
                                isTime = true;
                                
                                break;
                            }
                        }
                    }
                }
            }
            if (isTime) {
                adId = manager.bootChannel.getId();
            }
        }
        // adId stays null when no period matched or no boot channel is configured, and the server
        // path is taken only when a channel comes back for it.
        NetLogUtils.logError("BaseLiveController", "server id:" + adId);
        ChannelGroupOuterClass.Channel serverChannel = LiveChannelManager.instance
                .getChannelById(adId);
        if (serverChannel != null) {
            NetLogUtils.logError("BaseLiveController", "server cha");
            DrainageTracker.startType = "server";
            return serverChannel;
        }
        NetLogUtils.logError("BaseLiveController", "default cha");
        ChannelGroupOuterClass.Channel currentChannel = initialChannel;
        if (initialChannel == null) {
            currentChannel = LiveChannelManager.instance.getChannelById(
                    "cctv1");
        }
        if (currentChannel == null) {
            currentChannel = LiveChannelManager.instance
                    .getFirstChannel();
        }
        DrainageTracker.startType = "quit_record";
        return currentChannel;
    }
    
    /**
     * Called when the child limit is hit: drops time shift, hides the overlay and closes the
     * current child-time span. playerView must be set, since it is used without a check.
     */
    public final void accumulateChildTime() {
        timeShiftOffset = 0;
        updatePlayState();
        playerView.hideOverlay();
        long currentTime = System.currentTimeMillis();
        if (childLastTime > 0) {
            if (currentTime > childLastTime) {
                childWatchTime += (currentTime - childLastTime);
            }
        }
        childLastTime = System.currentTimeMillis();
    }
    
    /**
     * Counts its own runs in childTimerSeconds and compares them with the remaining allowance in
     * whole seconds. Example: a limit of 3600000 with 3000000 watched leaves 600000 ms, so the
     * 600th run cancels the timer and posts MSG_CHILD_MODEL one second later. It runs on the Timer
     * thread, and the handler moves the result to the controller's thread. A negative limit just
     * cancels.
     */
    public class ChildModeTimerTask extends TimerTask {
        
        @Override
        public void run() {
            childTimerSeconds++;
            long limitModelTime = prefs.preferences.getLong("CHILD_MODEL_TIME", 0);
            long remainTime = limitModelTime - childWatchTime;
            if (limitModelTime < 0) {
                cancelChildTimer();
            } else if (childTimerSeconds >= remainTime / 1000) {
                cancelChildTimer();
                handler.sendEmptyMessageDelayed(MSG_CHILD_MODEL, 1000);
            }
        }
    }
    
    /**
     * Returns false for a null or empty list, otherwise a contains test by equals.
     */
    public boolean isInCurrentList(ChannelGroupOuterClass.Channel targetChannel) {
        if (channelList != null && channelList.size() > 0) {
            return channelList.contains(targetChannel);
        }
        return false;
    }
    
    /**
     * isPPtv channels keep their own aspect ratio.
     */
    public void setPlayerMode(int mode) {
        if (ChannelUtils.isPPtv(currentChannel)) {
            return;
        }
        playerControl.setAspectRatio(mode);
    }
    
    /**
     * Replaces the stream with the projection screen; the plugin is stopped only if no other
     * screen has already stopped it.
     */
    public final void projectChannel() {
        if (playerView != null) {
            if (!channelInfoShown) {
                PluginInvoker2.stopPlay();
            }
            channelInfoShown = true;
            switchDirection = 0;
            playerView.showProjection(currentChannel);
            ChannelPlayStats.reportPlayState("投屏频道");
            ChannelPlayStats.reset();
        }
    }
    
    /**
     * When a program is given, playback stops and the offline state is reported; the view is told
     * in every case, with null meaning there is no offline program to show.
     */
    public final boolean handleOffline(OfflineProgram target) {
        boolean shown = false;
        if (target != null) {
            shown = true;
            PluginInvoker2.stopPlay();
            ChannelPlayStats.reportPlayState("下线");
            ChannelPlayStats.reset();
        }
        if (playerView != null) {
            playerView.showOffline(target);
        }
        return shown;
    }
    
    /**
     * Builds one option per entry of "name", taking "rate" and "adFree" at the same index, so
     * those two lists must be at least as long. Returns null when the map or any of the three
     * lists is null or empty.
     */
    public final List<QualityOption> parseQualities(
            Map<String, List<String>> extra) {
        if (extra == null || extra.isEmpty()) return null;
        List<String> names = extra.get("name");
        List<String> rates = extra.get("rate");
        List<String> adFrees = extra.get("adFree");
        
        if (names == null || names.isEmpty() || rates == null || rates.isEmpty()
                || adFrees == null || adFrees.isEmpty()) {
            return null;
        }
        
        List<QualityOption> qualities = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            QualityOption.Builder builder = new QualityOption.Builder();
            builder.name = names.get(i);
            builder.rate = rates.get(i);
            builder.adFree = adFrees.get(i);
            qualities.add(new QualityOption(builder));
        }
        return qualities;
    }
    
    /**
     * Any failure along the player chain, such as a missing view or player, reads as not playing.
     */
    public boolean isPlaying() {
        boolean playing = false;
        try {
            playing = playerControl.playerView.videoView.player.isPlaying();
        } catch (Throwable e) {
        }
        return playing;
    }
    
    /**
     * Schedules MSG_RELOAD_LIVE for target at the next moment its offline state changes, measured
     * from programTime. Inside an offline window the reload fires at its end, otherwise at the
     * earliest future window start. Example: with windows [1200,1300) and [1500,2000), programTime
     * 1000 fires after 200 ms and programTime 1250 fires after 50 ms.
     */
    public final void scheduleOfflineCheck(ChannelGroupOuterClass.Channel target, long programTime) {
        if (target == null) return;
        handler.removeMessages(MSG_RELOAD_LIVE);
        List<OfflineProgram> nearby = offlineManager.getPrograms(target);
        if (nearby != null && nearby.size() > 0) {
            long diff = AppConfigManager.instance.getDiffServerTime();
            long trigger = -1;
            for (OfflineProgram program : nearby) {
                List<OfflineTime> times = program.getProgramActiveTime();
                if (times == null || times.size() <= 0) {
                    continue;
                }
                // Programs of strictness other than 3 do not apply to custom channels, and
                // programs of type 0 never schedule.
                if (program.getRealStrict(appContext) != 3
                        && (ChannelUtils.isCustomChannel(target)
                        || CustomChannelManager.getInstance(appContext).isCustomChannel(
                        program.getChannelName()))) {
                    continue;
                }
                if (program.getType() == 0) {
                    continue;
                }
                for (OfflineTime offline : times) {
                    if (offline == null) {
                        continue;
                    }
                    // Strictness-0 windows that start after the app start time, shifted by the
                    // server time difference, are ignored.
                    if (program.getRealStrict(appContext) == 0 && AppConfigManager.startTime + diff < offline.getStartTime()) {
                        continue;
                    }
                    if (programTime >= offline.getStartTime() && programTime < offline.getEndTime()) {
                        Message message = handler.obtainMessage();
                        message.what = MSG_RELOAD_LIVE;
                        message.obj = target;
                        handler.sendMessageDelayed(message, offline.getEndTime() - programTime);
                        return;
                    }
                    // Strictness-2 windows only count once they have started, so they never set a
                    // future trigger.
                    if (program.getRealStrict(appContext) == 2 && offline.getStartTime() > programTime) {
                        continue;
                    }
                    if (offline.getStartTime() <= programTime) {
                        continue;
                    }
                    if (trigger != -1 && offline.getStartTime() >= trigger) {
                        continue;
                    }
                    trigger = offline.getStartTime();
                }
            }
            if (trigger != -1) {
                Message message = handler.obtainMessage();
                message.what = MSG_RELOAD_LIVE;
                message.obj = target;
                handler.sendMessageDelayed(message, trigger - programTime);
            }
        }
    }
    
    /**
     * Privilege needs both a login and an active exclusive equity.
     */
    public final boolean hasPrivilege() {
        return LoginManager.instance.isLoggedIn()
                && LoginManager.instance.isExclusiveEquityActive();
    }
    
    /**
     * Explicit selection clears the flow origin and the blocked VIP count before playing.
     */
    public boolean switchChannel(ChannelGroupOuterClass.Channel targetChannel) {
        exclusiveCount = 0;
        flowOriginChannel = null;
        flowOriginGroup = null;
        flowOriginList = null;
        return playChannel(targetChannel);
    }
    
    /**
     * The playing channel has left the favourites while they are the play list: the list moves to
     * the channel's own group, or playback switches to the first channel when it has none.
     */
    public void onFavoriteRemoved() {
        ChannelGroupOuterClass.ChannelGroup group = channelRepo.getGroupOfChannel(currentChannel);
        if (group != null) {
            currentGroup = group;
            channelList = channelRepo.getChannelsOf(group);
        } else {
            ChannelGroupOuterClass.Channel channel = channelRepo.getFirstChannel();
            // locateChannelGroup runs first, so the first channel's own group becomes the play
            // list before switching.
            locateChannelGroup(channel);
            ChannelPlayStats.startPlay("取消收藏");
            switchChannel(channel);
        }
    }

    /**
     * Keeps the current group and list when they already hold the channel; otherwise switches to
     * the channel's own group.
     */
    public void locateChannelGroup(ChannelGroupOuterClass.Channel targetChannel) {
        if (isInCurrentList(targetChannel)) {
            return;
        }
        ChannelGroupOuterClass.ChannelGroup targetGroup = channelRepo.getGroupOfChannel(targetChannel);
        channelList = channelRepo.getChannelsOf(targetGroup);
        currentGroup = targetGroup;
    }
    
    /**
     * VIP gate for users without privilege; it returns true when playback is blocked and false
     * otherwise, including during a trial. After two or more blocked attempts while switching, the
     * preview collects consecutive VIP channels from the current one in the switch direction. They
     * come from channelList in isFaOrFre groups, otherwise from all channels. Example: all = [A,
     * V1, V2, B] with current V1 and direction 1 gives [V1, V2].
     */
    public final boolean showExclusiveList(int direction) {
        trialPlaying = false;
        if (!hasPrivilege() && channelRepo.isVip(currentChannel)) {
            if (previewList == null) {
                previewList = new ArrayList<ChannelGroupOuterClass.Channel>();
            } else {
                previewList.clear();
            }
            if (switchDirection != 0 && currentGroup != null && exclusiveCount >= 2) {
                List<ChannelGroupOuterClass.Channel> all;
                if (CategoryUtils.isFaOrFre(currentGroup)) {
                    all = channelList;
                } else {
                    all = channelRepo.getAllChannels();
                }
                if (all == null || all.isEmpty()
                        || all.indexOf(currentChannel) < 0) {
                    previewList.add(currentChannel);
                } else {
                    for (int i = all.indexOf(currentChannel); i < all.size() && i
                            > -1; i = i + direction) {
                        ChannelGroupOuterClass.Channel channel = all.get(i);
                        if (channel != null) {
                            if (channelRepo.isVip(
                                    channel)) {
                                previewList.add(channel);
                            } else {
                                break;
                            }
                        }
                    }
                }
            } else {
                previewList.add(currentChannel);
            }
            List<ChannelGroupOuterClass.Channel> previews = previewList;
            if (playerView != null) {
                long time = TrialManager.instance.remainingTime();
                // With trial time left and the channel not blocked, playback goes on as a trial
                // under a limited preview; otherwise the plugin stops, the blocked count grows and
                // the exclusive list is shown.
                if (time > 0 && !LiveChannelManager.instance.isBlocked(currentChannel)) {
                    ChannelPlayStats.reportPlayState("试看");
                    trialPlaying = true;
                    playerView.showPreviewListLimit(previews, TrialManager.instance.remainingTime());
                    return false;
                } else {
                    PluginInvoker2.stopPlay();
                    exclusiveCount++;
                    ChannelPlayStats.reportPlayState("专享台");
                    ChannelPlayStats.reset();
                    playerView.showPreviewList(previews);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Overload with no known index, so the source's position is looked up.
     */
    public final ChannelGroupOuterClass.Channel findNeighborChannel(ChannelGroupOuterClass.Channel source,
            ChannelGroupOuterClass.ChannelGroup sourceCategory,
            List<ChannelGroupOuterClass.Channel> sourceList,
            int offset, boolean updateBaseList) {
        return findNeighborChannel(source, sourceCategory, sourceList, offset, updateBaseList, -1);
    }
    
    /**
     * Returns the channel offset steps from source. At the list ends it crosses into the previous
     * or next non-empty category, skipping favourite and isGoodCategory ones, or wraps within a
     * favourite list. When updateBaseList is true, a crossing also makes that category current. A
     * target equal to source or currentChannel, or a VIP channel after three blocked attempts
     * without privilege, is skipped by recursing from it.
     */
    public final ChannelGroupOuterClass.Channel findNeighborChannel(
            ChannelGroupOuterClass.Channel source, ChannelGroupOuterClass.ChannelGroup sourceCategory,
            List<ChannelGroupOuterClass.Channel> sourceList,
            int offset, boolean updateBaseList, int currentIndex) {
        if (source == null || sourceList == null || sourceList.isEmpty()) {
            return null;
        }
        // A first entry with an empty name is removed from the caller's list itself before
        // indexing.
        if (TextUtils.isEmpty(sourceList.get(0).getName())) {
            sourceList.remove(0);
            if (sourceList.isEmpty()) {
                return null;
            }
        }
        int c = sourceList.size();
        int current = currentIndex;
        if (current < 0 || current >= c) {
            current = channelRepo
                    .indexOfChannel(sourceCategory, source, sourceList);
        }
        // A source not found in the list yields the list's first channel.
        if (current < 0 || current >= c) {
            return sourceList.get(0);
        }
        int next = current + offset;
        ChannelGroupOuterClass.Channel targetChannel;
        List<ChannelGroupOuterClass.Channel> targetList = null;
        ChannelGroupOuterClass.ChannelGroup target = null;
        boolean switchCategory = false;
        // Example: with list [A, B, C] in a normal group, source A and offset -1 give next = -1,
        // so the last channel of the nearest earlier non-empty category is taken, or C when no
        // other category qualifies.
        if (next < 0) {
            if (CategoryUtils.isFavoriteCategory(sourceCategory)) {
                return sourceList.get(c - 1);
            }
            // 向前查找有频道的分类（跳过收藏和精选）
            if (sourceCategory != null) {
                List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getCategoryList();
                if (groups != null && groups.size() > 0) {
                    int index = groups.indexOf(sourceCategory);
                    if (index >= 0) {
                        // Categories are searched cyclically, wrapping from the first to the last,
                        // until the search comes back to the source category.
                        int prev = index == 0 ? groups.size() - 1 : index - 1;
                        while (prev != index) {
                            List<ChannelGroupOuterClass.Channel> channels = channelRepo.getChannelsOf(groups.get(prev));
                            if (groups.get(prev) != null
                                    && !CategoryUtils.isFavoriteCategory(groups.get(prev))
                                    && !CategoryUtils.isGoodCategory(groups.get(prev)) && channels != null
                                    && channels.size() > 0) {
                                target = groups.get(prev);
                                break;
                            }
                            if (--prev < 0) {
                                prev = groups.size() - 1;
                            }
                        }
                    }
                }
            }
            targetList = channelRepo.getChannelsOf(target);
            if (target != null && targetList != null
                    && !targetList.isEmpty()) {
                if (updateBaseList) {
                    currentGroup = target;
                    channelList = targetList;
                }
            } else {
                targetList = sourceList;
            }
            next = targetList.size() - 1;
            targetChannel = targetList.get(next);
            switchCategory = true;
        } else if (next >= c) {
            if (CategoryUtils.isFavoriteCategory(sourceCategory)) {
                return sourceList.get(0);
            }
            // 向后查找有频道的分类（跳过收藏和精选）
            if (sourceCategory != null) {
                List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getCategoryList();
                if (groups != null && groups.size() > 0) {
                    int index = groups.indexOf(sourceCategory);
                    if (index >= 0) {
                        int following = index == groups.size() - 1 ? 0 : index + 1;
                        while (following != index) {
                            List<ChannelGroupOuterClass.Channel> channels = channelRepo.getChannelsOf(groups.get(following));
                            if (groups.get(following) != null
                                    && !CategoryUtils.isFavoriteCategory(groups.get(following))
                                    && !CategoryUtils.isGoodCategory(groups.get(following)) && channels != null
                                    && channels.size() > 0) {
                                target = groups.get(following);
                                break;
                            }
                            following++;
                            if (following >= groups.size()) {
                                following = 0;
                            }
                        }
                    }
                }
            }
            targetList = channelRepo.getChannelsOf(target);
            if (target != null && targetList != null
                    && !targetList.isEmpty()) {
                if (updateBaseList) {
                    currentGroup = target;
                    channelList = targetList;
                }
            } else {
                targetList = sourceList;
            }
            next = 0;
            targetChannel = targetList.get(next);
            switchCategory = true;
        } else {
            targetChannel = sourceList.get(next);
        }
        
        boolean skip = false;
        if (targetChannel != null) {
            if (targetChannel.equals(source)) {
                skip = true;
            } else if (targetChannel.equals(currentChannel)) {
                skip = true;
            }
        }
        
        // Recursion passes next as the index, so the lookup continues from the skipped channel
        // without searching for it again; a skip after a crossing that found no other category
        // returns null.
        if (skip) {
            if (switchCategory) {
                if (target == null || target.equals(sourceCategory)) {
                    return null;
                } else {
                    return findNeighborChannel(targetChannel, target,
                            targetList, offset, updateBaseList, next);
                }
            } else {
                return findNeighborChannel(targetChannel,
                        sourceCategory, sourceList, offset,
                        updateBaseList, next);
            }
        }
        if (!hasPrivilege()) {
            if (exclusiveCount >= 3) {
                if (targetChannel != null && channelRepo.isVip(
                        targetChannel) && !source.equals(targetChannel)) {
                    if (switchCategory) {
                        if (target == null || target.equals(sourceCategory)) {
                            return null;
                        } else {
                            return findNeighborChannel(targetChannel, target,
                                    targetList, offset, updateBaseList, next);
                        }
                    } else {
                        return findNeighborChannel(targetChannel,
                                sourceCategory, sourceList, offset,
                                updateBaseList, next);
                    }
                }
            }
        }
        return targetChannel;
    }
    
    /**
     * What plays when the current channel can't: RandomStreamSwitcher shows an invalid-stream
     * picture.
     */
    public interface FallbackCallback {
        void switchStream();
    }

    /**
     * Told of the image that a stream's answer asks to show under the video.
     */
    public interface AdImageListener {
        void onBottomAd(String url, int width, int height);
    }
    
    /**
     * onPlayRequested follows each plugin play call in this class, and onRelease comes from
     * stopPlayback.
     */
    public interface PlayStateListener {
        void onPlayRequested();

        void onPlayStart();
        
        void onBufferEnd();
        
        void onBufferStart();
        
        void onSwitch();
        
        void onRelease();
    }
    
    /**
     * Holds the controller weakly, so delayed messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    public static class PlayHandler extends Handler {
        public WeakReference<BaseLiveController> mPlayControl;
        
        public PlayHandler(BaseLiveController playControl) {
            mPlayControl = new WeakReference<>(playControl);
        }
        
        @Override public void handleMessage(Message msg) {
            if (mPlayControl == null || mPlayControl.get() == null) {
                return;
            }
            BaseLiveController playControl = mPlayControl.get();
            switch (msg.what) {
                case MSG_RELOAD_LIVE:
                    ChannelGroupOuterClass.Channel offlineChannel = (ChannelGroupOuterClass.Channel) msg.obj;
                    // A reload restarts playback only when the user is still on the channel it was
                    // scheduled for, and it always returns to live.
                    if (offlineChannel == null || offlineChannel.equals(currentChannel)) {
                        if (currentChannel == null) {
                            Logger2.info("BaseLiveController", "[rePlayChannel] current channel is null.");
                        } else {
                            playControl.timeShiftOffset = 0;
                            playControl.startPlayback();
                        }
                    }
                    break;
                case MSG_RETRY:
                    // playerView is used without a check, so it must be set whenever MSG_RETRY
                    // arrives.
                    playControl.playerView.showRetry(currentChannel);
                    break;
                case MSG_CHILD_MODEL:
                    playControl.accumulateChildTime();
                    break;
            }
        }
    }
    
    public interface PlayerExtra {
    }

    /**
     * The screen the controller plays in.
     */
    public interface ChannelHost {
    }
    
    /**
     * onFlowChannel gets a flow channel from startPlayback in place of a stream; onFlowChannelInfo
     * gets the flow and its origin group from switchByOffset before a material plays.
     */
    public interface ChannelFlowListener {
        void onFlowChannel(ChannelGroupOuterClass.Channel channel);
        
        void onFlowChannelInfo(ChannelGroupOuterClass.Channel channel, FlowInfo flowInfo,
                ChannelGroupOuterClass.ChannelGroup group);
    }
    
    public interface PlayerView {
        void showPreviewList(List<ChannelGroupOuterClass.Channel> channels);
        
        void showPreviewListLimit(List<ChannelGroupOuterClass.Channel> channels, int limitTime);
        
        void hideOverlay();
        
        void showAdCountdown(ChannelGroupOuterClass.Channel channel, int seconds);
        
        void showChannel(ChannelGroupOuterClass.Channel channel, boolean announce);
        
        void setProgress(int progress);
        
        void showOffline(OfflineProgram program);
        
        void showProjection(ChannelGroupOuterClass.Channel targetChannel);
        
        void showError(int type);
        
        void showRetry(ChannelGroupOuterClass.Channel targetChannel);
    }
    
    /**
     * Asked before an ad channel plays; false keeps the shop recommendation on screen instead of
     * the stream.
     */
    public interface ShopRecommendGate {
        boolean isReady();
    }
}
