package shared;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import app.core.AppConfigManager;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.play.PlayController;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The newer version's live controller: the main version's play controller with the channel state
 * the newer screen reads statically (the channel playing, the one before it, the pay trial and
 * preview times) and the callbacks it registers for.
 */
public class PlayerController extends PlayController {

    /**
     * The channel played before the current one.
     */
    public static ChannelGroupOuterClass.Channel lastChannel;
    /**
     * The channel whose streams failed; null once a channel plays.
     */
    public static ChannelGroupOuterClass.Channel invalidChannel;
    /**
     * A look-back or ahead channel announced to the menus.
     */
    public static ChannelGroupOuterClass.Channel timeShiftChannel;
    /**
     * Pay preview: when it started and how long it lasts (seconds).
     */
    public static long previewStartTime;
    public static int previewSeconds;
    /**
     * Pay channel: when the QR tip was shown and how long the channel stays before it.
     */
    public static long payTipShowTime;
    public static int payHoldSeconds;
    /**
     * Free seconds of the current pay channel, and when its play started.
     */
    public static int freeSeconds;
    public static long playStartTime;
    /**
     * The trial time of the HD stream (seconds).
     */
    public static long trialTime;
    /**
     * The index of the stream played in the channel's stream list.
     */
    public static int streamIndex;
    public static StreamInfo currentStream;
    public static WeakReference<PlayerController> instance;

    public PlayerController(Context context, ViewGroup container, LiveChannelManager channelManager) {
        super(context, container, channelManager);
        instance = new WeakReference<>(this);
    }

    public static ChannelGroupOuterClass.Channel getPlayingChannel() {
        return currentChannel;
    }

    public static ChannelGroupOuterClass.Channel getSelectedChannel() {
        return currentChannel;
    }

    public static ChannelGroupOuterClass.Channel getLastChannel() {
        return lastChannel;
    }

    public static ChannelGroupOuterClass.ChannelGroup getCurrentGroup() {
        return currentGroup;
    }

    public static ChannelGroupOuterClass.ChannelGroup getCurrentCategory() {
        return currentGroup;
    }

    public static int getCurrentCategoryIndex() {
        return currentGroup == null ? -1 : LiveChannelManager.instance.indexOfGroup(currentGroup);
    }

    /**
     * The type of the current group ("tvlive_favorite", "tvlive_userdefined_identifier" ...).
     */
    public static String getCurrentGroupId() {
        return currentGroup == null ? "" : currentGroup.getType();
    }

    public static boolean isFavoriteMode() {
        return isInFavoriteGroup();
    }

    public static boolean isFavouriteMode() {
        return isInFavoriteGroup();
    }

    public static boolean isFavouriteGroup() {
        return isInFavoriteGroup();
    }

    /**
     * A channel in the user's own category is refreshed from its first channel.
     */
    public static boolean shouldRefreshCustom() {
        return currentGroup != null && CategoryUtils.isCustomCategory(currentGroup);
    }

    public static StreamInfo getCurrentStream() {
        return currentStream;
    }

    public static boolean hasHdStream() {
        return currentChannel != null && !TextUtils.isEmpty(currentChannel.getChannelHd());
    }

    /**
     * The stream playing is the HD one.
     */
    public static boolean isHighQuality() {
        return currentStream != null && currentStream.getType() == StreamInfo.TYPE_HD;
    }

    public static int getStreamIndex() {
        return streamIndex;
    }

    public static long getPreviewStartTime() {
        return previewStartTime;
    }

    public static int getPreviewSeconds() {
        return previewSeconds;
    }

    public static long getPayTipShowTime() {
        return payTipShowTime;
    }

    public static int getPayHoldSeconds() {
        return payHoldSeconds;
    }

    public static int getFreeSeconds() {
        return freeSeconds;
    }

    /**
     * When a play last succeeded (the picture came), and for how many seconds after it a VIP
     * retry keeps showing the picture instead of the pay cover.
     */
    public static long lastSuccessTime;
    public static int retryInterval = 30;

    public static long getLastSuccessTime() {
        return lastSuccessTime;
    }

    public static int getRetryInterval() {
        return retryInterval;
    }

    public static long getPlayStartTime() {
        return playStartTime;
    }

    public static int getTrialTime() {
        return (int) trialTime;
    }

    public static void setInvalidChannel(ChannelGroupOuterClass.Channel channel) {
        invalidChannel = channel;
    }

    public static void notifyTimeShift(ChannelGroupOuterClass.Channel channel) {
        timeShiftChannel = channel;
    }

    /**
     * Plays the channel on the live controller that is open.
     */
    public static void switchTo(ChannelGroupOuterClass.Channel channel) {
        PlayerController controller = instance == null ? null : instance.get();
        if (controller != null && channel != null) {
            controller.locateChannelGroup(channel);
            controller.switchChannel(channel);
        }
    }

    /**
     * Server time now (milliseconds).
     */
    public static long now() {
        return AppConfigManager.instance.getServerTimeMillis();
    }

    /**
     * A stream of the channel playing: its kind (normal or HD) and address.
     */
    public static class StreamInfo {
        public static final int TYPE_HD = 1;
        public final int type;
        public final String url;

        public StreamInfo(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Playback states, as the player reaches them.
     */
    public interface PlaybackCallback {
        void onStartPlay();

        void onPlay();

        void onPlayStopped();

        void onBufferingStart();

        void onBufferingEnd();

        void onBufferingProgress(int percent);

        void onPlayTypeChanged(int type);

        void onPlayerReady();

        void onPlayerResumed();

        void onPausePlayback();
    }

    /**
     * The channel and position the player is on.
     */
    public interface ChannelStateCallback {
        void onChannelChanged(ChannelGroupOuterClass.Channel channel, boolean fromLogin);

        void onChannelChange(ChannelGroupOuterClass.Channel channel);

        void onChannelPrepared(ChannelGroupOuterClass.Channel channel);

        void onChannelSwitch(ChannelGroupOuterClass.Channel channel, int timeoutSeconds);

        void onChannelSelected(ChannelGroupOuterClass.Channel channel);

        void onChannelIndexChange(int index);

        void onChannelLocked(ChannelGroupOuterClass.Channel channel);

        void onPlayPosition(long position);

        void onPlayAt(ChannelGroupOuterClass.Channel channel, long position);
    }

    /**
     * Streams that can't be played.
     */
    public interface StreamCallback {
        void onStreamInvalid(String message);

        void onStreamLimited(String message);

        void onFetchStreamFail();

        void onErrorHook(Throwable t);
    }

    /**
     * What plays around the channel: flow ads, banners, short videos.
     */
    public interface HomeCallback {
        void onFlowAd(ChannelGroupOuterClass.Channel channel, String tag);

        void playFlow(ChannelGroupOuterClass.Channel channel, FlowInfo flowInfo, ChannelGroupOuterClass.ChannelGroup group, String source);

        void onAdJump(AdJump adJump, String data);

        void onChannelBanner(ChannelGroupOuterClass.Channel channel, BannerEntity bannerEntity);

        void showSvideoPlayer();

        void updateSvideoTip();

        void onPayAdRequested(ChannelGroupOuterClass.Channel channel);
    }

    /**
     * What the channel's data says once it is loaded.
     */
    public interface PayCallback {
        void onOfflineProgram(OfflineProgram program);

        void onHighDefineInfo(boolean hasLogin, boolean needUpdateHd, HighDefineData.DataBean dataBean, int retryCount, boolean isPaused);

        void onFirstLoadDone(boolean padEnabled);

        void onChannelListLoaded(List<ChannelGroupOuterClass.Channel> channels);

        void onChannelListLoaded(List<ChannelGroupOuterClass.Channel> channels, int selectedIndex);

        void onDataResult(Object result);

        void onAlbumShow(AlbumEntity albumEntity);

        void refreshView();
    }

    /**
     * The songs of a song station and when they start.
     */
    public interface SongInfoListener {
        void onSongInfo(java.util.Map songs, long startTime);
    }

    public interface ShiftFailureListener {
        void onShiftTimeFailed();
    }
}
