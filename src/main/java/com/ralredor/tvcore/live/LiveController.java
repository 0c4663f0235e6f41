/*
 * Coordinates live TV playback around one current channel, its category and the browsing list
 * around it; the channel and category are static, so every instance shares them. A channel is
 * chosen from an intent, saved preferences or configured defaults; playChannel or switchByOffset
 * then moves to a channel and calls startPlayback. startPlayback either hands login-required
 * channels to the listener, reports an offline program, or sets stream parameters and reports the
 * play. Player and ad callbacks wired in the constructor feed listeners and start watch-time
 * timing. Two Handlers post delayed work: a 3-second failure check and a replay at offline-program
 * boundaries. onStop or release should run last to flush watch time.
 */
package com.ralredor.tvcore.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.core.Logger2;
import com.ralredor.liveplugin.Analytics;
import com.ralredor.liveplugin.AnalyticsEvent;
import com.ralredor.liveplugin.SpiderLoader;
import com.ralredor.tvcore.favorite.FavoriteManager;
import com.ralredor.tvcore.config.AppConfig;
import com.ralredor.tvcore.config.ChannelPrefs;
import com.ralredor.tvcore.config.PlayerConfig;
import com.ralredor.tvcore.config.WatchTimeConfig;
import com.ralredor.tvcore.tracker.PlayTracker;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.OfflineTime;
import com.ralredor.tvcore.epg.model.Category;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.epg.model.VideoStream;
import com.ralredor.tvcore.offline.OfflineManager;
import com.ralredor.tvcore.prefetch.PrefetchManager;
import com.ralredor.tvcore.hot.HotChannels;
import com.ralredor.tvcore.stats.EventTracker;
import com.ralredor.tvcore.ifly.TalkService;
import com.ralredor.tvcore.util.NetworkUtils;
import com.ralredor.tvcore.util.PrefsHelper;
import app.core.AppConfigManager;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.player.PlayerController2;
import com.ralredor.tvcore.player.ScaleType;
import com.ralredor.tvcore.player.StreamOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveController
{
    private static final String TAG = "LiveController";
    private final Context context;
    private final ChannelRepository channelRepository;
    private final OfflineManager offlineManager;
    private final PrefsHelper prefsHelper;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs this controller. Its message 1 counts one playback failure.
     */
    private FailCheckHandler failCheckHandler = new FailCheckHandler();
    /**
     * Holds the controller weakly; message 1 carries the channel to replay, as posted by
     * scheduleAutoSwitch.
     */
    private final ReplayHandler handler;
    private PlayerController2 player;
    private AutoChangeListener autoChangeListener;
    /**
     * 0 for live playback and 2 when a time-shift position is active; any non-zero value makes
     * startChannel restart the same channel instead of ignoring it.
     */
    private int playState = 0;
    private ChannelListener channelListener;
    /**
     * Incremented by each fail check and cleared by switchToChannel, so it counts failures on the
     * current channel only.
     */
    private int failCount = 0;
    private boolean offlinePlaying = false;
    /**
     * Direction of the last switchByOffset; startPlayback reads it for the login gate and then
     * sets it back to 0 on every path past the early returns.
     */
    int channelOffset = 0;
    /**
     * Counts hand-offs of login-required channels to the listener. At 2 or more,
     * prepareChannelQueue collects a run of channels. At 3 or more, and with no login,
     * findAdjacentChannel skips login-required neighbours. It is cleared by playChannel and by
     * startPlayback once the login gate passes.
     */
    private int retryCount;
    /**
     * Read from the player in the pause callback; -1 means the duration is unknown. The initial 0
     * counts as known.
     */
    private int playerDuration;
    private int savedPosition;
    /**
     * Timestamp in milliseconds of a time-shift position. When positive it replaces server time in
     * startPlayback. 0 means live playback.
     */
    private long playedTime;
    /**
     * Wall-clock time at which the current watch session began, set in the player's pause
     * callback. 0 means no session is being timed.
     */
    private long playStartTime;
    /**
     * Channel played before the current one; the ad pause callback restores it as the current
     * channel.
     */
    private Channel lastChannel;
    /**
     * Channel recorded by markResumeChannel. When a later start callback finds it differs from the
     * current channel, the earlier session is flushed to watch time.
     */
    private Channel resumeChannel;
    /**
     * Static fields are shared by every LiveController and by the static accessors, so a second
     * instance sees and changes the same channel and category.
     */
    private static Category currentCategory;
    /**
     * Set by findStartChannel when startup mode 1 picks a favourite. playFromIntent reads it to
     * choose the favourites list.
     */
    private static boolean fromFavorites = false;
    private static Channel currentChannel;
    private List<Channel> channelList;
    /**
     * Reused between calls to prepareChannelQueue; it is cleared rather than reallocated, so
     * listeners that keep the reference see it change.
     */
    private List<Channel> pendingChannels;
    private PlayerStateListener playerListener;
    private PlayErrorListener errorListener;
    private PlayInfoListener infoListener;

    /**
     * Keeps the application context so the controller does not hold the Activity. The player must
     * exist before initPlayerCallbacks registers its callbacks.
     */
    public LiveController(Context context, ViewGroup contentView, ChannelRepository channelRepository)
    {
        this.context = context.getApplicationContext();
        this.channelRepository = channelRepository;
        this.offlineManager = OfflineManager.getInstance();
        this.prefsHelper = new PrefsHelper(this.context, "CONFIG", 4);
        this.handler = new ReplayHandler(this);
        this.player = new PlayerController2(this.context, contentView);
        initPlayerCallbacks();
    }

    public int getRetryCount() {
        return retryCount;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Static and false when no category is set; findAdjacentChannel uses it to wrap within the
     * list instead of crossing categories.
     */
    public static boolean isFrequentCategory()
    {
        return (null != currentCategory) && (currentCategory.isFrequentCategory());
    }

    public static boolean isFavoriteCategory()
    {
        return (null != currentCategory) && (currentCategory.isFavoriteCategory());
    }

    public void setAutoChangeListener(AutoChangeListener listener)
    {
        this.autoChangeListener = listener;
    }

    public void setCurrentCategory(Category category)
    {
        currentCategory = category;
    }

    public static Category getCurrentCategory()
    {
        return currentCategory;
    }

    /**
     * Does nothing until the repository reports it is loaded. It resolves and records the channel
     * and applies player settings, but does not start playback.
     */
    public void handleIntent(Intent intent)
    {
        if ((channelRepository != null) && (channelRepository.isLoaded()))
        {
            playFromIntent(intent);
            PlayerConfig.getInstance().setChannel(currentChannel);
            this.player.applyPlayerSetting(PlayerConfig.getInstance().getPlayerSetting());
        }
    }

    /**
     * getPlayedTime is -1 without a channel and 0 when live, so only an active time-shift position
     * selects the time-shift streams.
     */
    public List<StreamOption> getPlaybackItems()
    {
        return getPlayedTime() > 0L ? this.player.getTimeShiftStreams() : this.player.getLiveStreams();
    }

    /**
     * Falls back from the saved hash to the id "cctv1" and then to the repository default. A
     * missing preference reads as hash 0.
     */
    public void restoreLastChannel()
    {
        SharedPreferences prefs = this.context.getSharedPreferences("CONFIG", 0);
        int channelId = prefs.getInt("CHANNEL_HASHCODE", 0);
        Channel restoredChannel = ChannelRepository.getInstance().findChannelByHash(channelId);
        
        if (restoredChannel == null) {
            restoredChannel = ChannelRepository.getInstance().findChannelById("cctv1");
        }
        if (restoredChannel == null) {
            restoredChannel = ChannelRepository.getInstance().getDefaultChannel();
        }
        
        currentChannel = restoredChannel;
        
        // Keeps the hot-channel list when the current category is the rebo kind and that list
        // holds the restored channel; otherwise it uses the channel's own category.
        if ((currentCategory != null) && (currentCategory.isRebo()) && (HotChannels.getHotChannels() != null) && (HotChannels.getHotChannels().contains(currentChannel))) {
            currentCategory = this.channelRepository.getCategory("rebotuijian");
            channelList = HotChannels.getHotChannels();
        } else {
            currentCategory = this.channelRepository.getCategoryOf(currentChannel);
            channelList = this.channelRepository.getChannels(this.channelRepository.getCategoryOf(currentChannel));
        }
    }

    /**
     * Lookup order is ad_channel_id, channel_id, channel_num, then channel_name, and the first
     * match wins. With no intent or no match it uses getStartChannel. It records the channel and
     * list, saves and prefetches, and tells the listener with isBuffering true, but leaves
     * playback to the caller.
     */
    public void playFromIntent(Intent intent) {
        Channel channel = null;
        if (intent != null) {
            channel = this.channelRepository.findChannelById(intent.getStringExtra("ad_channel_id"));
            if (channel == null) {
                channel = this.channelRepository.findChannelById(intent.getStringExtra("channel_id"));
            }
            if (channel == null)
                try {
                    String id = intent.getStringExtra("channel_num");
                    if (!TextUtils.isEmpty(id)) {
                        channel = this.channelRepository.findChannelByNum(Integer.parseInt(id));
                    }
                } catch (Exception ignored) {

                }
            if (channel == null)
                try {
                    String id = intent.getStringExtra("channel_name");
                    if (!TextUtils.isEmpty(id)) {
                        channel = this.channelRepository.findChannelByName(id);
                    }
                } catch (Exception ignored) {

                }
        }
        if (channel == null) {
            channel = getStartChannel();
        }
        if (null != channel) {
            lastChannel = channel;
            currentChannel = channel;
            // fromFavorites is updated only by findStartChannel. When the intent supplied the
            // channel, the value left by an earlier call decides this branch.
            if (fromFavorites) {
                currentCategory = this.channelRepository.getCategory("tvlive_favorite");
                channelList = FavoriteManager.getInstance().getFavoriteChannels();
            } else if ((currentCategory != null) && (currentCategory.isRebo()) && (HotChannels.getHotChannels() != null) && (HotChannels.getHotChannels().contains(currentChannel))) {
                currentCategory = this.channelRepository.getCategory("rebotuijian");
                channelList = HotChannels.getHotChannels();
            } else {
                currentCategory = this.channelRepository.getCategoryOf(currentChannel);
                channelList = this.channelRepository.getChannels(this.channelRepository.getCategoryOf(currentChannel));
            }
            saveLastChannel();
            prefetchNeighbors(currentChannel);
            if (this.channelListener != null) {
                this.channelListener.onChannelChanged(currentChannel, true);
            }
            Analytics.mark(AnalyticsEvent.FIRST_PLAY);
        }
    }

    public Channel getStartChannel()
    {
        return findStartChannel(this.context);
    }

    /**
     * APPOINT_CHANNEL_ID is one-shot: it is removed from preferences as soon as it resolves to a
     * channel, so the next start falls back to the normal rules.
     */
    public static Channel findStartChannel(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("CONFIG", 0);
        String appChannel = prefs.getString("APPOINT_CHANNEL_ID", "");

        Channel channel = null;
        if (!TextUtils.isEmpty(appChannel)) {
            channel = ChannelRepository.getInstance().findChannelById(appChannel);
            if (channel != null) {
                prefs.edit().remove("APPOINT_CHANNEL_ID").apply();
            }
        }

        // Cleared before the fallbacks so that only the favourites path below can set it.
        fromFavorites = false;
        if (channel == null) {
            int channelId = prefs.getInt("CHANNEL_HASHCODE", 0);
            Logger2.info("LiveController", "Last channel id : " + channelId);
            channel = ChannelRepository.getInstance().findChannelByHash(channelId);
            // In startup mode 1 with favourites, the last channel is kept if it is a favourite;
            // otherwise the first favourite is used. For example, with a last channel of B and
            // favourites [A, C], A is chosen.
            if ((AppConfig.getInstance().getStartupMode() == 1) && (FavoriteManager.getInstance().hasFavorites())) {
                fromFavorites = true;
                List<Channel> favorites = FavoriteManager.getInstance().getFavoriteChannels();
                if ((channel == null) || (!favorites.contains(channel)))
                {
                    if (favorites.size() > 0) channel = favorites.get(0); 
                }
            }else {
                // When the configured default id resolves, it replaces the last-watched channel.
                // The last channel survives only if the default does not resolve, and "cctv1" and
                // the repository default are used only when both are missing.
                String defaultId = ChannelPrefs.getInstance().getDefaultChannelId();
                Channel dc = ChannelRepository.getInstance().findChannelById(defaultId);
                if (dc != null) channel = dc;
                if (channel == null) channel = ChannelRepository.getInstance().findChannelById("cctv1");
                if (channel == null) channel = ChannelRepository.getInstance().getDefaultChannel();
            }
        }

        return channel;
    }

    public void pausePlayer()
    {
        this.player.reportPlayStart();
    }

    public void onViewReady()
    {
    }

    public void onStop()
    {
        // getName throws if there is no current channel; the catch keeps the rest of the shutdown
        // running.
        try {
        	TalkService.notifyTVLiveStatus(context, currentChannel.getName(), false);
        }catch(Exception e) {
        	Logger2.error(TAG, "", e);
        }
        
        Analytics.mark(AnalyticsEvent.FIRST_PLAY);
        saveWatchTime();
        // Drops any pending offline replay so that a timer cannot restart playback after stopping.
        this.handler.removeMessages(1);
        PlayTracker.getInstance().onStop();
        stopStatistics();
    	Logger2.info(TAG, "Stop to play on stop");
    }

    // Posts a replay message for when the current offline window ends or the next one begins.
    private void scheduleAutoSwitch(Channel channel, long time)
    {
        if (null == channel) return;
        
        // Clearing first leaves at most one pending replay message per controller.
        this.handler.removeMessages(1);
        
        boolean isImportChannel = channel.isImport();
        boolean isUserDefined = ChannelRepository.getInstance().isUserDefined(channel);

        if (this.offlineManager.hasOfflinePrograms(channel, this.context)) {
            List<OfflineProgram> programs = this.offlineManager.getOfflinePrograms(channel);
            if ((null == programs) || (programs.size() <= 0)) {
                return;
            }
            
            long now = AppConfigManager.instance.getServerTimeMillis();
            long nextSwitchTime = -1;
            
            for (OfflineProgram program : programs)
            {
                List<OfflineTime> times = program.getProgramActiveTime();
                // A program takes part only if it has times and is active, and either has
                // strictness 3 or the channel is neither imported nor user-defined.
                if ((null != times) && (times.size() > 0) && ((program.getRealStrict(this.context) == 3) || ((!isImportChannel) && (!isUserDefined))) && (OfflineManager.getInstance().isProgramActive(program, this.context))) {
                    for (OfflineTime ot : times) {
                        // With strictness 0, a window is considered only once server time plus the
                        // configured offset has reached its start.
                        if ((null != ot) && ((program.getRealStrict(this.context) == 0) ? AppConfig.getTimeOffset() + now >= ot.getStartTime() : true)) {
                            // time may be a time-shift position rather than now. For time 1000 in
                            // the window [900, 1500], the replay fires after 500 ms and the search
                            // stops.
                            if ((time >= ot.getStartTime()) && (time < ot.getEndTime()))
                            {
                                Message msg = this.handler.obtainMessage();
                                msg.what = 1;
                                msg.obj = channel;
                                this.handler.sendMessageDelayed(msg, ot.getEndTime() - time);
                                return;
                            }
                            // With strictness 2, a window counts here only if it has started by
                            // time, which rules out the later start-after-time test. Such windows
                            // can therefore fire only through the containing-window case above.
                            if (program.getRealStrict(this.context) == 2 ? ot.getStartTime() <= time : true)
                            {
                                // Keeps the earliest start after time. With future starts 2000 and
                                // 1800 and time 1000, the replay is posted 800 ms later.
                                if ((ot.getStartTime() > time) && ((nextSwitchTime == -1) || (ot.getStartTime() < nextSwitchTime)))
                                {
                                    nextSwitchTime = ot.getStartTime();
                                }
                            }
                        }
                    }
                }
            }
            
            if (nextSwitchTime != -1) {
                Message msg = this.handler.obtainMessage();
                msg.what = 1;
                msg.obj = channel;
                this.handler.sendMessageDelayed(msg, nextSwitchTime - time);
            }
        }
    }

    public boolean isPlayerReady()
    {
        return PlayerController2.isPlayerReady();
    }

    public void setChannelListener(ChannelListener listener)
    {
        this.channelListener = listener;
    }

    public void setPlayerListener(PlayerStateListener listener)
    {
        this.playerListener = listener;
    }

    /**
     * Passes true so that crossing a category edge commits the new category and list. It also
     * stores the direction for startPlayback's login gate. The return value is true when playback
     * started or restarted.
     */
    public boolean switchByOffset(int offset)
    {
        this.channelOffset = offset;
        boolean isAlready = startChannel(findAdjacentChannel(currentChannel, offset, true));
        return isAlready;
    }

    public boolean containsChannel(Channel channel) {
        // False for a null or empty list, so ensureCategoryLoaded reloads the list in that case
        // too.
        return (null != this.channelList) && (this.channelList.size() > 0) && (this.channelList.contains(channel));
    }

    /**
     * Clears the retry count so a user's explicit choice is not skipped or queued because of
     * earlier login prompts; switchByOffset keeps the count.
     */
    public boolean playChannel(Channel channel) {
        resetRetryCount();
        return startChannel(channel);
    }

    /**
     * A different channel remembers the previous one, drops any time-shift position, switches and
     * plays. The same channel with a non-zero play state restarts live. The same live channel only
     * notifies the listener with isBuffering false. The result is true in the first two cases.
     */
    private boolean startChannel(Channel channel) {
        boolean isAlready = false;
        if (channel == null) {
            Logger2.debug(TAG, "[playChannel] channel is null.");
        } else if ((!channel.equals(currentChannel))) {
            lastChannel = currentChannel;
            currentChannel = channel;
            resetPlayedTime();
            switchToChannel(currentChannel);
            startPlayback();
            isAlready = true;
        } else if (getPlayState() != 0) {
            restartPlayback();
            isAlready = true;
        } else {
            if (this.channelListener != null) {
                this.channelListener.onChannelChanged(currentChannel, false);
            }
            Logger2.debug(TAG, "The same channel");
        }
        return isAlready;
    }

    /**
     * Reloads the list and category from the repository when the current channel is not in the
     * list, for example after browsing another category.
     */
    public void ensureCategoryLoaded() {
        if (!containsChannel(getCurrentChannel())) {
            Category category = this.channelRepository.getCategoryOf(getCurrentChannel());
            setChannelList(this.channelRepository.getChannels(category));
            setCurrentCategory(category);
        }
    }

    /**
     * Removes at most one leading entry with an empty name from the list itself. A match needs
     * equality and the same index, so a repeated channel is found at its own position. A channel
     * that is not found yields the first entry.
     */
    private Channel findAdjacentChannel(Channel channel, int offset, boolean isJustGetChannel) {
        if ((channel == null) || (this.channelList == null) || (this.channelList.isEmpty())) {
            return null;
        }
        if (TextUtils.isEmpty(((Channel)this.channelList.get(0)).getName())) {
            this.channelList.remove(0);
            if (this.channelList.isEmpty()) {
                return null;
            }
        }
        
        int len = this.channelList.size();
        for (int i = 0; i < len; i++) {
            if ((channel.equals(this.channelList.get(i))) && (channel.getIndex() == ((Channel)this.channelList.get(i)).getIndex()))
            {
                Channel neighbor = null;
                // Any step before the start counts as crossing the edge whatever its size. For
                // example, i = 1 and offset -3 give the previous category's last channel, or the
                // wrap to this list's last entry for favourites and frequent categories.
                if (i + offset < 0) {
                    if ((isFavoriteCategory()) || 
                        (isFrequentCategory())) {
                        return (Channel)this.channelList.get(len - 1);
                    }
                    Category prevCategory = this.channelRepository.getPrevCategory(currentCategory);
                    List<Channel> preChannelList = this.channelRepository.getChannels(prevCategory);
                    if ((prevCategory != null) && (preChannelList != null) && (preChannelList.size() > 0))
                    {
                        // Only callers passing true move the shared category and list;
                        // prefetchNeighbors passes false so it can look ahead without changing
                        // them.
                        if (isJustGetChannel) {
                            setCurrentCategory(prevCategory);
                            setChannelList(preChannelList);
                        }
                        neighbor = (Channel)preChannelList.get(preChannelList.size() - 1);
                    } else {
                        return null;
                    }
                } else if (i + offset >= len) {
                    if ((isFavoriteCategory()) || 
                        (isFrequentCategory())) {
                        return (Channel)this.channelList.get(0);
                    }
                    Category nxtCategory = this.channelRepository.getNextCategory(currentCategory);
                    List<Channel> nextChannelList = this.channelRepository.getChannels(nxtCategory);
                    if ((nxtCategory != null) && (nextChannelList != null) && (nextChannelList.size() > 0))
                    {
                        if (isJustGetChannel) {
                            setCurrentCategory(nxtCategory);
                            setChannelList(nextChannelList);
                        }
                        neighbor = (Channel)nextChannelList.get(0);
                    } else {
                        return null;
                    }
                } else {
                    neighbor = (Channel)this.channelList.get(i + offset);
                }
                // Without login, and after three or more login prompts, a neighbour that needs
                // login is skipped by searching again from it in the same direction.
                if(!LoginManager.getInstance().isLoggedIn() && getRetryCount() >= 3 && neighbor!= null && this.channelRepository.requiresLogin(neighbor)) {
                    return findAdjacentChannel(neighbor, offset, isJustGetChannel);
                    }
                return neighbor;
            }
        }
        return (Channel)this.channelList.get(0);
    }

    private void replayChannel(Channel channel)
    {
        // A replay for a channel the user has since left is ignored. Otherwise playback restarts
        // at live, because the played time is cleared.
        if ((channel == null) || (channel.equals(currentChannel))) {
            if (currentChannel == null) {
                Logger2.debug(TAG, "[rePlayChannel] current channel is null.");
            } else {
                resetPlayedTime();
                Analytics.mark(AnalyticsEvent.OFFLINE_AUTO_RETRY);
                startPlayback();
            }
        }
    }

    public static void setCurrentChannel(Channel channel) {
        currentChannel = channel;
    }

    public void setChannelList(List<Channel> list) {
        this.channelList = list;
    }

    public List<Channel> getChannelList() {
        return this.channelList;
    }

    /**
     * In time-shift, the time-shift timestamp first advances by the elapsed session time so later
     * reads continue from there. Then the session length is added to the total. For example, a
     * session started 60 s ago adds 60000 ms and is reported.
     */
    private void saveWatchTime()
    {
        clearResumeChannel();
        if (this.playedTime > 0L) {
            long watchedTime = this.playStartTime == 0L ? 0L : System.currentTimeMillis() - this.playStartTime;
            this.playedTime += watchedTime;
        }
        if (this.playStartTime > 0L) {
            long playDuration = System.currentTimeMillis() - this.playStartTime;
            long totalWatchTime = WatchTimeConfig.getInstance().getTotalWatchTime();
            totalWatchTime += playDuration;
            WatchTimeConfig.getInstance().setTotalWatchTime(totalWatchTime);
            // Only sessions longer than 10 seconds (10000 ms) are reported. Shorter ones still add
            // to the total, and playStartTime is cleared either way.
            if (playDuration > 10000L)
            {
                EventTracker.reportWatchTime(this.context, currentChannel, playDuration);
            }
            playStartTime = 0;
            
        }
    }

    /**
     * Prefetches the channel and its next and previous neighbours. Looking them up with false
     * leaves the current category and list unchanged.
     */
    private void prefetchNeighbors(Channel channel) {
        if (channel != null) {
            PrefetchManager.getInstance().prefetch(this.context, channel.getId(), null);
            Channel nextChannel = findAdjacentChannel(channel, 1, false);
            if (nextChannel != null) {
                PrefetchManager.getInstance().prefetch(this.context, nextChannel.getId(), null);
            }
            Channel prevChannel = findAdjacentChannel(channel, -1, false);
            if (prevChannel != null)
                PrefetchManager.getInstance().prefetch(this.context, prevChannel.getId(), null);
        }
    }

    /**
     * Prefetching runs on the passed channel before it becomes current. The result is true in
     * every case.
     */
    private boolean switchToChannel(Channel channel) {
        prefetchNeighbors(channel);
        resetFailCount();
        currentChannel = channel;
        PlayerConfig.getInstance().setChannel(currentChannel);
        if (this.channelListener != null) {
            this.channelListener.onChannelChanged(currentChannel, true);
        }
        saveLastChannel();
        return true;
    }

    /**
     * Flushes watch time and stops the loader, but leaves pending Handler messages in place.
     */
    public void release()
    {
        saveWatchTime();
        stopStatistics();
    }

    public void stopStatistics()
    {
        SpiderLoader.stop();
    }

    private void clearResumeChannel() {
        resumeChannel = null;
    }

    public static Channel getCurrentChannel() {
        return currentChannel;
    }

    public void pauseVideo()
    {
        PlayerController2.pauseVideo();
    }

    public void resumeVideo()
    {
        PlayerController2.resumeVideo();
    }

    public int getVideoWidth()
    {
        return PlayerController2.getVideoWidth();
    }

    public int getVideoHeight()
    {
        return PlayerController2.getVideoHeight();
    }

    public void setPlayerRect(Activity activity, int paramInt)
    {
        PlayerController2.setPlayerRect(activity, paramInt);
    }

    public void updatePlayerRect(Activity activity, int paramInt)
    {
        PlayerController2.updatePlayerRect(activity, paramInt);
    }

    private void resetPlayedTime() {
        this.playedTime = 0L;
    }

    public void restartPlayback()
    {
        resetPlayedTime();
        startPlayback();
    }

    /**
     * Returns -1 with no channel and 0 when live. Otherwise it is the timestamp plus the time
     * since the session started; for example, T plus 30000 for a session started 30 s ago.
     */
    public long getPlayedTime() {
        long playedTimeA;
        if (currentChannel == null) {
            playedTimeA = -1L;
        } else {
            long playedTimeB = this.playStartTime == 0L ? 0L : System.currentTimeMillis() - this.playStartTime;
            playedTimeA = this.playedTime == 0L ? 0L : this.playedTime + playedTimeB;
        }
        return playedTimeA;
    }

    private void saveLastChannel()
    {
        if (currentChannel != null) {
            // Stores the channel's hashCode, which findStartChannel and restoreLastChannel resolve
            // later through findChannelByHash.
            this.prefsHelper.putInt("CHANNEL_HASHCODE", currentChannel.hashCode());
            if (currentCategory != null)
                this.prefsHelper.putString("last_category", currentCategory.getId());
        }
    }

    public int getDisplayMode()
    {
        ScaleType scaleType;
        // Reports the intelligent match-parent value when there is no player or scale type yet.
        if ((this.player == null) || (this.player.getScaleType() == null)) {
            scaleType = ScaleType.INTELLIGENT_MATCH_PARENT;
        } else {
            scaleType = this.player.getScaleType();
        }
        return scaleType.getValue();
    }

    public void setDisplayMode(int mode)
    {
        Logger2.info(TAG, "Display mode : " + mode);
        // Values that ScaleType.fromValue cannot map return null and are ignored, and the same
        // scale type is not set again.
        ScaleType scaleType = ScaleType.fromValue(mode);
        if (scaleType != null) {
            if (scaleType == this.player.getScaleType()) {
                Logger2.debug(TAG, "The same aspect ratio");
            } else {
                this.player.setScaleType(scaleType);
            }
        }
    }

    private void markResumeChannel() {
        // Records the channel only while no session is being timed, so the channel that was
        // current before the session began is the one kept.
        if (this.playStartTime == 0L)
            this.resumeChannel = currentChannel;
    }

    public boolean isOfflinePlaying()
    {
        return this.offlinePlaying;
    }

    /**
     * A non-static inner class, so it can call onFailureRetry on its controller.
     */
    class FailCheckHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The only handled message; no other message value has any effect.
                case 1:
                    onFailureRetry();
            }
        }

        /**
         * Replaces any pending check, so repeated resume callbacks count one failure 3 seconds
         * after the latest one, unless completion cancels it.
         */
        void scheduleFailCheck()
        {
            removeMessages(1);
            sendEmptyMessageDelayed(1, 3000L);
        }

        void cancelFailCheck()
        {
            removeMessages(1);
        }
    }

    /**
     * Static with a weak reference so that a long delayed replay does not keep the controller
     * alive. If the controller is collected, the message is dropped.
     */
    private static class ReplayHandler extends Handler
    {
        WeakReference<LiveController> controller;

        ReplayHandler(LiveController controller)
        {
            this.controller = new WeakReference(controller);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if ((controller == null) || (controller.get() == null)) {
                return;
            }
            LiveController manager = (LiveController)controller.get();
            switch (msg.what)
            {
                case 1:
                    manager.replayChannel((Channel)msg.obj);
                    break;
                default:
            }
        }
    }

    public void onBufferChanged(int percent)
    {
        // Buffer progress is neither reported nor forwarded while an offline program is shown
        // instead of the stream.
        if (!this.offlinePlaying) {
            SpiderLoader.onBuffer(percent);
            if (this.channelListener != null)
                this.channelListener.onBufferChanged(percent);
        }
    }

    /**
     * Notifies the voice service first, even without network, and then returns early when offline
     * or with no channel. It clears any pending replay and applies the login gate. Using the
     * time-shift position or server time, it either reports an offline program or starts live
     * reporting.
     */
    public void startPlayback()
    {
        try {
        	if (null != currentChannel) TalkService.notifyTVLiveStatus(context, currentChannel.getName(), true);
        }catch(Exception e) {
        	Logger2.error(TAG, "", e);
        }
        if (!NetworkUtils.isNetworkAvailable(this.context)) return;
        if (currentChannel == null) return;

        this.handler.removeMessages(1);
        // When the gate passes the channels to the listener, the stored direction is still reset
        // to 0 before returning.
        if (prepareChannelQueue(this.channelOffset)){
            this.channelOffset = 0;
            return;
        }
        this.channelOffset = 0;

        // Cleared only after the login gate has passed, so consecutive gated attempts keep raising
        // the count toward the thresholds used for queuing and skipping.
        resetRetryCount();
        SpiderLoader.start();
        long time = AppConfigManager.instance.getServerTimeMillis();
        // A time-shift position takes the place of server time for both the offline timer and the
        // offline lookup.
        if (this.playedTime > 0L) {
            time = this.playedTime;
        }
        
        scheduleAutoSwitch(currentChannel, time);
        OfflineProgram offlineProgram = this.offlineManager.getOfflineProgram(currentChannel, this.context, time);

        if (notifyOfflineProgram(offlineProgram)) {
            this.offlinePlaying = true;
        } else {
            this.offlinePlaying = false;
            this.player.applyPlayerSetting(PlayerConfig.getInstance().getPlayerSetting());

            if ((currentChannel.getStreams() != null) && (!currentChannel.getStreams().isEmpty())) {
                // Only non-empty URLs are passed to the loader under the key url; a channel with
                // no streams leaves the earlier parameters in place.
                List<String> urls = new ArrayList();
                Map params = new HashMap();
                for (VideoStream stream : currentChannel.getStreams()) {
                    if ((stream == null) || (TextUtils.isEmpty(stream.getUrl())))
                        continue;
                    urls.add(stream.getUrl());
                }
                
                params.put("url", urls);
                SpiderLoader.setParams(params);
            }
            Analytics.setChannelNum(String.valueOf(currentChannel.getNum()));
            Analytics.setChannelName(currentChannel.getName());
            String categoryName = "";
            String categoryType = "";
            if (currentCategory != null) {
                categoryName = currentCategory.getName();
                categoryType = currentCategory.getType();
            }
            Analytics.put("categoryName", categoryName);
            Analytics.put("categoryType", categoryType);
            Analytics.put("channelTag", currentChannel.getTagCode());
            Analytics.put("channelArea", currentChannel.getArea());
            Analytics.report();
            // Time-shift plays are reported with their position and live plays without one.
            if (this.playedTime > 0L) {
                this.player.reportEventDuration(currentChannel.getId(), this.playedTime);
            } else {
                this.player.reportEvent(currentChannel.getId());
            }
            updatePlayState();
            PlayTracker.getInstance().onPlay();
            PlayTracker.getInstance().setChannel(currentChannel);
        }
    }

    // Collects the run of channels that need login and hands them to the listener instead of playing.
    private boolean prepareChannelQueue(int offset) {
        boolean isAlready = false;
        // Returns false, and playback continues, when the user is logged in or the channel does
        // not need login.
        if ((LoginManager.getInstance().isLoggedIn()) || (!this.channelRepository.requiresLogin(currentChannel))) return isAlready;
        
        if (null == pendingChannels) {
            pendingChannels = new ArrayList();
        } else {
            pendingChannels.clear();
        }
        
        // With a direction and at least two earlier prompts, it walks from the current channel in
        // steps of offset and stops at the first free channel or the end of the list. For example,
        // with offset 1, current index 5, indices 5 and 6 needing login and 7 free, the queue is
        // [5, 6].
        if ((offset != 0) && (null != currentCategory) && (this.retryCount >= 2)) {
            List<Channel> channels;
            if ((currentCategory.isFrequentCategory()) || (currentCategory.isFavoriteCategory()))
                channels = this.channelList;
            else {
                // Favourites and frequent categories walk their own list; every other category
                // walks the repository's full channel list.
                channels = this.channelRepository.getAllChannels();
            }
            
            if ((channels != null) && (!channels.isEmpty()) && (channels.indexOf(currentChannel) >= 0))
            {
                for (int index = channels.indexOf(currentChannel); (index < channels.size()) && (index > -1); index += offset)
                {
                    Channel channel = (Channel)channels.get(index);
                    if (null != channel) {
                        if (!this.channelRepository.requiresLogin(channel))
                            break;
                        this.pendingChannels.add(channel);
                    }
                }
            } else {
                this.pendingChannels.add(currentChannel);
            }
        } else {
            this.pendingChannels.add(currentChannel);
        }
        
        stopStatistics();
        notifyPlayList(this.pendingChannels);
        isAlready = true;
        return isAlready;
    }

    private void notifyPlayList(List<Channel> channels) {
        if (null != this.channelListener) {
            // The count rises only when a listener receives the list.
            this.retryCount += 1;
            this.channelListener.onPlayListUpdated(channels);
        }
    }

    public void setInfoListener(PlayInfoListener listener)
    {
        this.infoListener = listener;
    }

    private void updatePlayState()
    {
        // Derived from the played time: a positive time-shift timestamp gives 2, otherwise 0.
        this.playState = 0;
        if (this.playedTime > 0L)
            this.playState = 2;
    }

    public int getPlayState()
    {
        return this.playState;
    }

    private void initPlayerCallbacks()
    {
        // Maps player events to the state listener and to watch-time bookkeeping. The pause
        // callback starts the watch-session timer, while resume and completion schedule and cancel
        // the failure check.
        this.player.setPlaybackCallback(new PlayerController2.PlaybackCallback()
        {
            @Override
            public void onStarted() {
                if (LiveController.this.playerListener != null) {
                    LiveController.this.playerListener.onStarted();
                }
                // A start on a channel other than the recorded one flushes the earlier session's
                // watch time before a new one is timed.
                if ((null != LiveController.this.resumeChannel) && (!LiveController.this.resumeChannel.equals(LiveController.currentChannel))) {
                    LiveController.this.saveWatchTime();
                }
                PlayTracker.getInstance().onLoading();
                LiveController.this.markResumeChannel();
            }

            @Override
            public void onPaused() {
                if (LiveController.this.playerListener != null)
                    LiveController.this.playerListener.onPaused();
                LiveController.this.playerDuration = PlayerController2.getDuration();
                LiveController.this.savedPosition = PlayerController2.getPosition();
                PlayTracker.getInstance().onPrepared();
                // This is the point where a watch session begins; saveWatchTime and getPlayedTime
                // measure from here.
                LiveController.this.playStartTime = System.currentTimeMillis();
                // When the duration is known, the player seeks to the position it has just read,
                // provided it is past 0.
                if ((LiveController.this.isDurationKnown()) && (LiveController.this.savedPosition > 0))
                    LiveController.this.player.seekTo(LiveController.this.savedPosition);
            }

            @Override
            public void onStopped()
            {
                if (LiveController.this.playerListener != null)
                    LiveController.this.playerListener.onStopped();
            }

            @Override
            public void onResumed()
            {
                if (LiveController.this.playerListener != null)
                    LiveController.this.playerListener.onResumed();
                LiveController.this.failCheckHandler.scheduleFailCheck();
            }

            @Override
            public void onCompleted()
            {
                if (LiveController.this.playerListener != null)
                    LiveController.this.playerListener.onCompleted();
                LiveController.this.failCheckHandler.cancelFailCheck();
            }
        });
        // Routes ad events to controller actions: an invalid-channel switch, info forwarding,
        // reverting to the last channel with an auto-switch request, a limited-channel switch, a
        // step to the next channel, an error plus restart, and display-mode forwarding.
        this.player.setAdListener(new PlayerController2.AdListener()
        {
            @Override
            public void onAdStarted()
            {
                LiveController.this.onInvalidChannel();
            }

            @Override
            public void onAdImageReady(String result, int a, int b)
            {
                if (LiveController.this.infoListener != null)
                    LiveController.this.infoListener.onPlayInfo(result, a, b);
            }

            @Override
            public void onAdPaused()
            {
                if (LiveController.this.autoChangeListener != null) {
                    // The revert happens only when an auto-change listener is set; without one,
                    // the current channel stays unchanged.
                    LiveController.currentChannel = LiveController.this.lastChannel;
                    LiveController.this.autoChangeListener.onAutoSwitch();
                }
            }

            @Override
            public void onAdResumed() {
                LiveController.this.onLimitedChannel();
            }

            @Override
            public void onAdClosed()
            {
                LiveController.this.switchByOffset(1);
            }

            @Override
            public void onAdFinished()
            {
                if (LiveController.this.errorListener != null)
                    LiveController.this.errorListener.onPlayError();
                LiveController.this.restartPlayback();
            }

            @Override
            public void onAdProgress(int time)
            {
                if (LiveController.this.channelListener != null)
                    LiveController.this.channelListener.onDisplayModeChanged(time);
            }
        });
    }

    /**
     * Notifies the listener on the second, fourth and seventh failure only. Counts between and
     * after these are silent until switchToChannel resets the count.
     */
    private void onFailureRetry()
    {
        this.failCount += 1;
        if (((this.failCount == 2) || (this.failCount == 4) || (this.failCount == 7)) && (this.playerListener != null))
            this.playerListener.onRepeatedFailure();
    }

    private void resetFailCount() {
        this.failCount = 0;
    }

    /**
     * Only -1 counts as unknown, so the field's initial 0 is treated as known before the first
     * pause callback.
     */
    private boolean isDurationKnown() {
        return this.playerDuration != -1;
    }

    /**
     * Stops loader statistics before the listener switches channels.
     */
    private void onInvalidChannel()
    {
        Analytics.mark(AnalyticsEvent.INVALID_AUTO_CHANGE_CHANNEL);
        stopStatistics();
        if (this.autoChangeListener != null)
            this.autoChangeListener.onInvalidChannel();
    }

    private void onLimitedChannel()
    {
        Analytics.mark(AnalyticsEvent.LIMITED_AUTO_CHANGE_CHANNEL);
        stopStatistics();
        if (this.autoChangeListener != null)
            this.autoChangeListener.onLimitedChannel();
    }

    /**
     * The listener is called even when there is no program, so it receives null on normal plays
     * and can clear an earlier offline notice.
     */
    private boolean notifyOfflineProgram(OfflineProgram offlineProgram) {
        boolean isAlready = false;
        if (offlineProgram != null) {
            Analytics.mark(AnalyticsEvent.OFFLINE_AUTO_CHANGE_CHANNEL);
            stopStatistics();
            isAlready = true;
        }
        if (this.channelListener != null) {
            this.channelListener.onOfflineProgram(offlineProgram);
        }
        return isAlready;
    }

    /**
     * True for a null channel, an empty list or a channel not in the list. For example, in a list
     * of 3 a channel at index 2 gives false.
     */
    public boolean hasNextChannel(Channel channel) {
        if ((null == channel) || (this.channelList == null) || (this.channelList.isEmpty()))
            return true;

        int len = this.channelList.size();
        for (int i = 0; i < len; i++) {
            if (channel.equals(this.channelList.get(i))) {
                if(channel.getIndex() == this.channelList.get(i).getIndex()) {
                    return  !(i + 1 >= len);
                }
            }
        }
        return true;
    }

    /**
     * Mirrors hasNextChannel: false only for a matching channel at index 0, and true in every case
     * where the channel cannot be placed.
     */
    public boolean hasPrevChannel(Channel channel) {
        if ((null == channel) || (this.channelList == null) || (this.channelList.isEmpty()))
            return true;

        int len = this.channelList.size();
        for (int i = 0; i < len; i++) {
            if (channel.equals(this.channelList.get(i))) {
                if(channel.getIndex() == this.channelList.get(i).getIndex()) {
                    return  !(i - 1 < 0);
                }
            }
        }
        return true;
    }

    public static abstract interface PlayErrorListener
    {
        public abstract void onPlayError();
    }

    public static abstract interface ChannelListener
    {
        /**
         * isBuffering is true when the channel really changed or was resolved at start, and false
         * when the same live channel was selected again.
         */
        public abstract void onChannelChanged(Channel currentChannel, boolean isBuffering);

        public abstract void onDisplayModeChanged(int mode);

        /**
         * Receives the queue from prepareChannelQueue; the list object is reused and cleared on
         * the next gated attempt.
         */
        public abstract void onPlayListUpdated(List<Channel> pendingChannels);

        public abstract void onBufferChanged(int mode);

        public abstract void onOfflineProgram(OfflineProgram offlineProgram);
    }

    public static abstract interface PlayInfoListener
    {
        public abstract void onPlayInfo(String adCategory, int totalCount, int remainTime);
    }

    /**
     * Receives the same five playback events as the player callback, plus onRepeatedFailure from
     * the failure count.
     */
    public static abstract interface PlayerStateListener extends PlayerController2.PlaybackCallback
    {
        public abstract void onRepeatedFailure();
    }

    public static abstract interface AutoChangeListener
    {
        public abstract void onInvalidChannel();

        public abstract void onLimitedChannel();

        public abstract void onAutoSwitch();
    }
}
