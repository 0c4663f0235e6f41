package shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppConfigManager;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.player.LiveHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The newer screen's player: the live controller on the screen's video container. It plays the
 * channels of the channel list through the decoder plugin (LiveHost), keeps the time-shift
 * position, and tells the screen's callbacks what the player does.
 */
public class PlayerView extends PlayerController {

    public static final int MODE_LIVE = 0;
    public static final int MODE_LOOK_BACK = 2;

    public final ViewGroup container;
    public PlaybackCallback stateCallback;
    public ChannelStateCallback progressCallback;
    public StreamCallback errorCallback;
    public HomeCallback adCallback;
    public PayCallback eventCallback;
    public SongInfoListener songInfoListener;
    public ShiftFailureListener shiftFailureListener;

    public boolean prepared;
    public boolean loading;
    public boolean error;
    public boolean completed;
    public boolean paused;
    public boolean playing;
    public boolean connected = true;
    public boolean keyLocked;
    public boolean lockShowing;
    public boolean loginShown;
    public boolean backgroundLogin;
    public boolean payBlocked;
    public boolean streamInvalid;
    public boolean autoPlay = true;
    public boolean autoResume = true;
    public boolean adShowing;
    public boolean trialPlaying;
    public int groupIndex;
    public long payTime;
    public long startTime;
    public long loopResumeTime;
    public Channel loopChannel;
    public int downloadProgress;
    public int installProgress;
    public ProgramContent[] programContents;
    public FlowMaterial flowMaterial;
    public int flowIndex;
    public String flowSource = "";
    public AdJump.SVideoData shortVideo;
    public String taskName = "";
    public float volume = 1.0f;
    /**
     * When the stream of the current channel started (uptime), for the watched time.
     */
    public long playedSince;
    private long pausedAt;
    private long pausedMillis;

    public PlayerView(Context context, ViewGroup container, ChannelManager channelManager) {
        super(context, container, LiveChannelManager.instance);
        this.container = container;
        core.PlayerSettings.apply(core.PlayerSettings.getInstance().getConfig());
        setPlaybackListener(new PlaybackListener() {
            @Override
            public void onPlayBuffering() {
                onBuffering();
            }

            @Override
            public void onPlayStart() {
                onPlaying();
            }

            @Override
            public void onStopPlay() {
                onStopped();
            }

            @Override
            public void onBufferStart() {
                onStalled();
            }

            @Override
            public void onBufferEnd() {
                onResumed();
            }
        });
    }

    public void setStateCallback(PlaybackCallback callback) {
        stateCallback = callback;
    }

    public void setProgressCallback(ChannelStateCallback callback) {
        progressCallback = callback;
    }

    public void setErrorCallback(StreamCallback callback) {
        errorCallback = callback;
        setPlayCallback(() -> {
            if (errorCallback != null) {
                errorCallback.onStreamInvalid("");
            }
        });
    }

    public void setAdCallback(HomeCallback callback) {
        adCallback = callback;
    }

    public void setEventCallback(PayCallback callback) {
        eventCallback = callback;
    }

    public void setAdImageListener(AdImageListener listener) {
        adImageListener = listener;
    }

    public void setSongInfoListener(SongInfoListener listener) {
        songInfoListener = listener;
    }

    public void setShiftFailureListener(ShiftFailureListener listener) {
        shiftFailureListener = listener;
    }

    /* ---- what plays ---- */

    public Channel getChannel() {
        return currentChannel;
    }

    public String getChannelId() {
        return currentChannel == null ? "" : currentChannel.getId();
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channels) {
        channelList = channels;
    }

    public void setGroupChannels(List<Channel> channels) {
        channelList = channels;
    }

    public void setGroup(ChannelGroup group) {
        currentGroup = group;
    }

    public void setChannelGroup(ChannelGroup group) {
        currentGroup = group;
    }

    public void setCurrentGroup(ChannelGroup group) {
        currentGroup = group;
    }

    public int setGroupIndex(int index) {
        groupIndex = index;
        return index;
    }

    public boolean containsChannel(Channel channel) {
        return channelList != null && channel != null && channelList.contains(channel);
    }

    public boolean isInCategory(Channel channel, int mode) {
        return containsChannel(channel);
    }

    /**
     * The channel to fall back on when the current one may not be played: the first channel the
     * user may play in the list.
     */
    public Channel getPreferredChannel() {
        if (channelList != null) {
            for (Channel channel : channelList) {
                if (isAllowed(channel)) {
                    return channel;
                }
            }
        }
        return null;
    }

    public boolean isAllowed(Channel channel) {
        return channel != null && canPlayChannel(channel);
    }

    public boolean isHdAllowed() {
        return hasPrivilege() || !TextUtils.isEmpty(currentChannel == null ? null : currentChannel.getChannelHd());
    }

    public boolean hasNextFavourite(Channel channel) {
        return hasNextChannel(channel);
    }

    public boolean canSwitchFavourite(Channel channel) {
        return hasPrevInList(channel);
    }

    public boolean isFirstFavourite(Channel channel) {
        return channelList != null && !channelList.isEmpty() && channelList.get(0).equals(channel);
    }

    public boolean isLastFavourite(Channel channel) {
        return channelList != null && !channelList.isEmpty() && channelList.get(channelList.size() - 1).equals(channel);
    }

    public void prepare(Channel channel) {
        if (channel != null) {
            locateChannelGroup(channel);
        }
    }

    public void prepareChannel(Channel channel) {
        prepare(channel);
    }

    public void setCurrentChannel(Channel channel, boolean locate) {
        currentChannel = channel;
        if (locate) {
            prepare(channel);
        }
    }

    /* ---- playing ---- */

    /**
     * Starts the current channel; with no channel yet, the boot channel of the screen's intent.
     */
    public void play(boolean first) {
        if (currentChannel == null) {
            playBootChannel(null);
        }
        startPlayback();
    }

    public void startPlay(boolean first) {
        play(first);
    }

    public void startPlay(Channel channel) {
        prepare(channel);
        switchChannel(channel);
    }

    public void play(Channel channel) {
        startPlay(channel);
    }

    public void playInList(Channel channel) {
        prepare(channel);
        switchChannel(channel);
    }

    public void playVipVideo(Channel channel) {
        startPlay(channel);
    }

    public void playWithDelay(Channel channel, long delayMillis) {
        playTimeShift(channel, now() - delayMillis);
    }

    public void playFrom(Channel channel, long startTime) {
        playTimeShift(channel, startTime);
    }

    public void playLookBack(Channel channel, long startTime) {
        playTimeShift(channel, startTime);
    }

    public void playAt(Channel channel, long position) {
        playTimeShift(channel, position);
    }

    /**
     * Plays the channel from the stream of the given index in its stream list.
     */
    public void playAt(Channel channel, int index) {
        streamIndex = index;
        startPlay(channel);
    }

    /**
     * Plays the channel from the time given (server time, milliseconds): a look-back when it is
     * before now, live at 0.
     */
    public void playTimeShift(Channel channel, long time) {
        if (channel == null) {
            return;
        }
        if (!channel.equals(currentChannel)) {
            lastChannel = currentChannel;
            prepare(channel);
            currentChannel = channel;
        }
        timeShiftOffset = time;
        updatePlayState();
        startPlayback();
        if (stateCallback != null) {
            stateCallback.onPlayTypeChanged(playState);
        }
    }

    public void seekTo(long position) {
        playTimeShift(currentChannel, position);
    }

    public void seekBackward(Activity activity) {
        seekTo(getPlayTime() - 30 * 1000L);
    }

    public void seekForward(Activity activity) {
        long target = getPlayTime() + 30 * 1000L;
        if (target >= now()) {
            backToLive();
        } else {
            seekTo(target);
        }
    }

    public void seekTimeshift(int seekTime, long pauseTime) {
        seekTo(pauseTime + seekTime);
    }

    public void backToLive() {
        timeShiftOffset = 0;
        updatePlayState();
        startPlayback();
        if (stateCallback != null) {
            stateCallback.onPlayTypeChanged(playState);
        }
    }

    public void replayChannel(Channel channel, int mode) {
        if (channel == null) {
            return;
        }
        if (channel.equals(currentChannel)) {
            replayChannel();
        } else {
            startPlay(channel);
        }
    }

    public void replay() {
        replayChannel();
    }

    public void replay(boolean fromStart) {
        replayChannel();
    }

    public void restartPlay() {
        startPlayback();
    }

    public void refreshAndReplay() {
        LiveChannelManager.instance.reloadChannels();
        replayChannel();
    }

    public void reloadStream() {
        startPlayback();
    }

    /**
     * Plays the next stream of the channel (offset in its stream list).
     */
    public void reloadStream(int offset) {
        streamIndex += offset;
        startPlayback();
    }

    public void reloadPayChannel() {
        startPlayback();
    }

    public void reload(boolean force) {
        replayChannel();
    }

    public void retry() {
        replayChannel();
    }

    public void resetStream() {
        streamIndex = 0;
        currentStream = null;
    }

    public void resetPlayer() {
        stopPlayback();
        prepared = false;
    }

    public void resetState() {
        prepared = false;
        loading = false;
        error = false;
        completed = false;
        paused = false;
    }

    public void reset() {
        resetState();
        timeShiftOffset = 0;
        updatePlayState();
    }

    public void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public void clearSource() {
        currentStream = null;
    }

    public void clearPayState() {
        payBlocked = false;
        payTime = 0;
    }

    public void stopPlayer() {
        stopPlayback();
    }

    public void release() {
        stop();
    }

    public void pausePlayer() {
        pause();
    }

    @Override
    public void pause() {
        super.pause();
        paused = true;
        if (pausedAt == 0) {
            pausedAt = android.os.SystemClock.uptimeMillis();
        }
    }

    public void resumePlayback() {
        resume();
        paused = false;
        if (pausedAt > 0) {
            pausedMillis += android.os.SystemClock.uptimeMillis() - pausedAt;
            pausedAt = 0;
        }
    }

    public void setPauseState(boolean pauseState) {
        paused = pauseState;
    }

    /**
     * Up/Down: plays the channel delta steps away in the list.
     */
    public void setPlayDirection(int delta) {
        switchByOffset(delta);
    }

    public boolean switchAbsolute(int number) {
        Channel channel = LiveChannelManager.instance.getChannelByNum(number);
        if (channel == null) {
            return false;
        }
        startPlay(channel);
        return true;
    }

    public boolean switchRelative(int delta) {
        return switchByOffset(delta);
    }

    /**
     * A position in percent of the channel list.
     */
    public boolean switchAbsolutePercent(int percent) {
        if (channelList == null || channelList.isEmpty() || percent < 0 || percent > 100) {
            return false;
        }
        int index = Math.min(channelList.size() - 1, channelList.size() * percent / 100);
        startPlay(channelList.get(index));
        return true;
    }

    public boolean switchRelativePercent(int percent) {
        if (channelList == null || channelList.isEmpty()) {
            return false;
        }
        int step = channelList.size() * percent / 100;
        return step != 0 && switchByOffset(step);
    }

    public void handleIntent(Intent intent) {
        playBootChannel(intent);
    }

    public void initFromIntent(Intent intent) {
        playBootChannel(intent);
    }

    public void startWithIntent(Intent intent) {
        playBootChannel(intent);
        startPlayback();
    }

    public void resumeWithIntent(Intent intent) {
        onNewIntent(intent);
        startPlayback();
    }

    public void onChildModelChanged() {
        replayChannel();
    }

    public void playAlbum(List<AlbumEntity> albums, AlbumEntity album) {
        if (album != null && eventCallback != null) {
            eventCallback.onAlbumShow(album);
        }
    }

    public void playFlowMaterial(FlowMaterial material, int index) {
        flowMaterial = material;
        flowIndex = index;
        if (material != null && material.getExtra() != null) {
            Object id = material.getExtra().get("chaId");
            Channel channel = id == null ? null : LiveChannelManager.instance.getChannelById(String.valueOf(id));
            if (channel != null) {
                startPlay(channel);
            }
        }
    }

    public void showBanner(Channel channel, BannerEntity entity) {
        if (adCallback != null) {
            adCallback.onChannelBanner(channel, entity);
        }
    }

    public void hideAd() {
        adShowing = false;
    }

    public void onSvideoShow() {
        if (adCallback != null) {
            adCallback.updateSvideoTip();
        }
    }

    public void showNetworkError() {
        if (errorCallback != null) {
            errorCallback.onFetchStreamFail();
        }
    }

    public void showPayPanel() {
        if (adCallback != null) {
            adCallback.onPayAdRequested(currentChannel);
        }
    }

    public void startTrial(Channel channel, int seconds) {
        trialPlaying = true;
        previewStartTime = System.currentTimeMillis();
        previewSeconds = seconds;
        startPlay(channel);
    }

    public void hideOverlays() {
        hideOverlay();
    }

    public boolean hasLoopPrevious() {
        return loopChannel != null && loopChannel.equals(currentChannel) && loopResumeTime > 0;
    }

    public void playLoopPrevious() {
        if (hasLoopPrevious()) {
            playTimeShift(loopChannel, loopResumeTime);
            loopResumeTime = 0;
        }
    }

    /* ---- state ---- */

    public int getPlayMode() {
        return playState;
    }

    public int getPlayType() {
        return playState;
    }

    public boolean isTimeShift() {
        return playState == MODE_LOOK_BACK;
    }

    public boolean isTimeShifting() {
        return playState != MODE_LIVE;
    }

    /**
     * Plain live play; the screen's trial check runs outside it (look-back, early watching).
     */
    public boolean isPlayback() {
        return playState == MODE_LIVE;
    }

    public boolean isLiveState() {
        return playState == MODE_LIVE;
    }

    public boolean supportsTimeShift() {
        return currentChannel != null && currentChannel.getIsTimeShift();
    }

    /**
     * The position played, as server time (milliseconds): the look-back position moved on by the
     * time watched, or now when live.
     */
    public long getPlayTime() {
        if (timeShiftOffset > 0) {
            long end = pausedAt > 0 ? pausedAt : android.os.SystemClock.uptimeMillis();
            return timeShiftOffset + (playedSince <= 0 ? 0 : end - playedSince - pausedMillis);
        }
        return now();
    }

    public long getCurrentPlayTime() {
        return getPlayTime();
    }

    public long getPlaybackTime() {
        return getPlayTime();
    }

    public long getPlayPosition() {
        return getPlayTime();
    }

    public long getCurrentUtcTime() {
        return getPlayTime();
    }

    public long getShiftTime() {
        return timeShiftOffset;
    }

    public long getTimeShiftPosition() {
        return timeShiftOffset;
    }

    public long getStartPosition() {
        return timeShiftOffset;
    }

    public long getPlaybackOffset() {
        return timeShiftOffset <= 0 ? 0 : now() - getPlayTime();
    }

    public long getPlayedMillis() {
        return playedSince <= 0 ? 0 : android.os.SystemClock.uptimeMillis() - playedSince;
    }

    public long getPlayedDuration() {
        return getPlayedMillis();
    }

    public long getWatchedDuration() {
        return getPlayedMillis();
    }

    public long getLoopResumeTime() {
        return loopResumeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setPayTime(long time) {
        payTime = time;
    }

    public String getPlayId() {
        return getChannelId() + "_" + playedSince;
    }

    public String getStreamInfo() {
        return currentStream == null ? "" : currentStream.getUrl();
    }

    public int getDefinitionValue() {
        return currentStream == null ? 0 : currentStream.getType();
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getInstallProgress() {
        return installProgress;
    }

    public ProgramContent getProgram() {
        long time = getPlayTime();
        if (programContents != null) {
            for (ProgramContent content : programContents) {
                if (content != null && content.getStartTime() <= time && content.getEndTime() > time) {
                    return content;
                }
            }
        }
        return null;
    }

    public void setProgramContents(ProgramContent[] contents) {
        programContents = contents;
    }

    public FlowMaterial getFlowMaterial() {
        return flowMaterial;
    }

    public int getFlowIndex() {
        return flowIndex;
    }

    public String getFlowSource() {
        return flowSource;
    }

    public AdJump.SVideoData getShortVideo() {
        return shortVideo;
    }

    public AdJump.SVideoData getSvideoData() {
        return shortVideo;
    }

    public String getTaskName() {
        return taskName;
    }

    public View getVideoView() {
        return playerControl.playerView.videoView;
    }

    public View getFocusView() {
        return container;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void increaseVolume(Activity activity, int step) {
        volumeUp();
    }

    public void decreaseVolume(Activity activity, int step) {
        volumeDown();
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayingNow() {
        return playing && !paused;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isError() {
        return error;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public boolean isAvailable() {
        return currentChannel != null;
    }

    public boolean isBlocked() {
        return payBlocked;
    }

    public boolean isTrialPlaying() {
        return trialPlaying;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setKeyLocked(boolean locked) {
        keyLocked = locked;
    }

    public void setLockShowing(boolean showing) {
        lockShowing = showing;
    }

    public void setLoginShown(boolean shown) {
        loginShown = shown;
    }

    public void setBackgroundLogin(boolean shown) {
        backgroundLogin = shown;
    }

    public void setPayBlocked(boolean blocked) {
        payBlocked = blocked;
    }

    /**
     * A paid programme the user may not watch: it becomes the current channel, blocked, and
     * playback stops (the screen shows the pay QR over it).
     */
    public void showPayLock(Channel channel) {
        setCurrentChannel(channel, false);
        payBlocked = true;
        stopPlayback();
    }

    /**
     * The trial of the channel ended: it stays current, blocked, and playback stops.
     */
    public void showTryEndForChannel(Channel channel) {
        setCurrentChannel(channel, false);
        showTryEnd();
    }

    public void showTryEnd() {
        trialPlaying = false;
        payBlocked = true;
        stopPlayback();
    }

    /**
     * Pauses under the pay screens; resumePlayback goes on.
     */
    public void pauseForPay() {
        pausePlayer();
    }

    public void setStreamInvalid(boolean invalid) {
        streamInvalid = invalid;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public Object getTimeShiftInfo() {
        return timeShiftOffset;
    }

    /**
     * The recommended flow material playing (its extra names the channel it recommends).
     */
    public FlowMaterial getLaunch() {
        return flowMaterial;
    }

    public FlowMaterial getRecommendData() {
        return flowMaterial;
    }

    /* ---- the main version's player tells, handed to the screen ---- */

    @Override
    public void showChannel(Channel channel, boolean announce) {
        super.showChannel(channel, announce);
        if (channel != null && !channel.equals(lastShown)) {
            lastChannel = lastShown;
            lastShown = channel;
            if (progressCallback != null) {
                progressCallback.onChannelChanged(channel, true);
            }
        }
    }

    private Channel lastShown;

    @Override
    public void showOffline(OfflineProgram program) {
        super.showOffline(program);
        if (eventCallback != null) {
            eventCallback.onOfflineProgram(program);
        }
    }

    @Override
    public void showRetry(Channel targetChannel) {
        super.showRetry(targetChannel);
        if (errorCallback != null) {
            errorCallback.onFetchStreamFail();
        }
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        if (stateCallback != null) {
            stateCallback.onBufferingProgress(progress);
        }
    }

    private void onBuffering() {
        loading = true;
        prepared = false;
        error = false;
        playStartTime = System.currentTimeMillis();
        if (stateCallback != null) {
            stateCallback.onStartPlay();
        }
    }

    private void onPlaying() {
        loading = false;
        prepared = true;
        playing = true;
        lastSuccessTime = System.currentTimeMillis();
        paused = false;
        invalidChannel = null;
        playedSince = android.os.SystemClock.uptimeMillis();
        pausedAt = 0;
        pausedMillis = 0;
        if (stateCallback != null) {
            stateCallback.onPlay();
        }
    }

    private void onStopped() {
        playing = false;
        prepared = false;
        if (stateCallback != null) {
            stateCallback.onPlayStopped();
        }
    }

    private void onStalled() {
        loading = true;
        if (stateCallback != null) {
            stateCallback.onBufferingStart();
        }
    }

    private void onResumed() {
        loading = false;
        if (stateCallback != null) {
            stateCallback.onBufferingEnd();
        }
    }

    public void reloadChannel() {
        replayChannel();
    }

    public void refresh() {
        replayChannel();
    }

    /**
     * Whether the channel played may be played now (signed in / paid as it asks).
     */
    public boolean isPlayable() {
        return isAllowed(currentChannel);
    }

    /**
     * Plays a channel from the given time (look-back), or live when the time is 0.
     */
    public void playChannelAt(Channel channel, long time) {
        if (time > 0) {
            playTimeShift(channel, time);
        } else {
            startPlay(channel);
        }
    }

    /**
     * The channel helper of the merged screen is the player view itself.
     */
    public shared.PlayerView getChannelHelper() {
        return this;
    }

    /**
     * The short videos of the channel played (its short video, if it has one).
     */
    public List<AdJump.SVideoData> getSVideoList() {
        List<AdJump.SVideoData> list = new java.util.ArrayList<>();
        if (shortVideo != null) {
            list.add(shortVideo);
        }
        return list;
    }
}
