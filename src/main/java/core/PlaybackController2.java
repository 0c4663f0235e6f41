package core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.IOException;

import app.core.LiveChannelManager;
import common.HttpHelper;
import common.ServerConfig;
import okhttp3.Call;
import okhttp3.Response;
import shared.PlayerController;
import shared.PlayerView;

/**
 * Plays the VIP videos and trials of the newer screen: the trial's data and countdown from the
 * server, the channel or programme to play on the screen's player, and the pay state of the
 * channel played.
 */
public class PlaybackController2 {
    private static final PlaybackController2 instance = new PlaybackController2();
    public boolean enabled = true;
    public boolean active;
    public boolean fullPlay;
    public boolean paying;
    public boolean tryEnded;
    public boolean guideShown;
    public long pendingPlayTime;
    public long playedTime;
    public long resumePosition;
    public long payPosition;
    public String payChannelId;
    public String paySku;
    public String productCode;
    public ChannelGroupOuterClass.Channel countdownChannel;
    public VipTryEntity.VipTryData tryData;
    public Object callback;
    public Object listener;

    public static PlaybackController2 getInstance() {
        return instance;
    }

    private static PlayerView player() {
        PlayerController controller = PlayerController.instance == null ? null : PlayerController.instance.get();
        return controller instanceof PlayerView ? (PlayerView) controller : null;
    }

    private static ChannelGroupOuterClass.Channel find(String channelId) {
        return TextUtils.isEmpty(channelId) ? null : LiveChannelManager.instance.findChannelById(channelId);
    }

    public boolean checkChannel(ChannelGroupOuterClass.Channel channel) {
        return channel != null && find(channel.getId()) != null;
    }

    public void play(ChannelGroupOuterClass.Channel channel, String category) {
        PlayerView player = player();
        if (player != null && channel != null) {
            PlayTracker.setSource(category);
            player.switchChannel(channel);
        }
    }

    public void playChannel(String channelId) {
        play(find(channelId), "");
    }

    public void playGuestChannel(String channelId) {
        play(find(channelId), "guest");
    }

    public void playTryChannel(String channelId) {
        tryEnded = false;
        play(find(channelId), "try");
    }

    public void playAtTime(String channelId, long time) {
        PlayerView player = player();
        ChannelGroupOuterClass.Channel channel = find(channelId);
        if (player != null && channel != null) {
            player.playAt(channel, time);
        }
    }

    public void playProgram(ProgramContent program) {
        PlayerView player = player();
        ChannelGroupOuterClass.Channel channel = PlayerController.getPlayingChannel();
        if (player != null && channel != null && program != null) {
            player.playLookBack(channel, program.getStartTime());
        }
    }

    public void start() {
        active = true;
        PlayerView player = player();
        if (player != null && player.getPlayingChannel() != null) {
            player.replay(fullPlay);
        }
    }

    public static void stop() {
        instance.active = false;
        instance.callback = null;
    }

    public void refresh() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getPlayingChannel();
        if (channel != null && tryData != null) {
            guideShown = false;
        }
    }

    public void reset() {
        tryData = null;
        tryEnded = false;
        guideShown = false;
        resumePosition = 0;
        paying = false;
    }

    public void clearUrl(Object url) {
        productCode = null;
    }

    public void notifyTryEnd(String channelId) {
        tryEnded = true;
        Analytics.event("vip_try_end", channelId);
    }

    public void unlockVipVideo(String channelId) {
        tryEnded = false;
        paying = false;
        playChannel(channelId);
    }

    public long getPendingPlayTime() {
        return pendingPlayTime;
    }

    public void setPendingPlayTime(long time) {
        pendingPlayTime = time;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public VipTryEntity.VipTryData getTryData() {
        return tryData;
    }

    public void setTryData(VipTryEntity.VipTryData data) {
        tryData = data;
    }

    public void setTryEnded(boolean ended) {
        tryEnded = ended;
    }

    public void markGuideShown() {
        guideShown = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setFullPlay(boolean fullPlay) {
        this.fullPlay = fullPlay;
    }

    public void setCountdownChannel(ChannelGroupOuterClass.Channel channel) {
        countdownChannel = channel;
    }

    public void setPayChannel(ChannelGroupOuterClass.Channel channel, long position) {
        payChannelId = channel == null ? null : channel.getId();
        payPosition = position;
    }

    public void setPayChannelId(String channelId) {
        payChannelId = channelId;
    }

    public void setPaySku(String sku, long position) {
        paySku = sku;
        payPosition = position;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void setPlayedTime(long time) {
        playedTime = time;
    }

    public void setProductCode(String code) {
        productCode = code;
    }

    public static void reportPayClick(ChannelGroupOuterClass.Channel channel, long position) {
        Analytics.event("vip_pay_click", (channel == null ? "" : channel.getName()) + "|" + position);
    }

    /**
     * The trial of a VIP video at a position: its guide, or the delay until it is checked again.
     */
    public static void queryTryInfo(long position, ChannelGroupOuterClass.Channel channel, TryCallback callback) {
        query(channel, position, callback);
    }

    /**
     * How long the viewer may still watch the channel: the end time of its trial.
     */
    public static void queryPlayTime(ChannelGroupOuterClass.Channel channel, TryCallback callback) {
        query(channel, 0, callback);
    }

    public void requestCountdown(TryCallback callback, long position) {
        query(PlayerController.getPlayingChannel(), position, callback);
    }

    private static void query(ChannelGroupOuterClass.Channel channel, long position, TryCallback callback) {
        if (channel == null || callback == null) {
            return;
        }
        String url = ServerConfig.getInstance().host() + "/api/vip/try?channelId=" + channel.getId() + "&position=" + position;
        HttpHelper.enqueue(url, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                VipTryEntity entity = JSON.parseObject(response.body().string(), VipTryEntity.class);
                VipTryEntity.VipTryData data = entity == null || entity.getData() == null || entity.getData().isEmpty()
                        ? null : entity.getData().get(0);
                MainThreadExecutor.getInstance().execute(() -> {
                    callback.onTryData(data);
                    if (data != null) {
                        callback.onTryTime(data.getTryWatchTime());
                    }
                });
            }
        });
    }

    /**
     * The answers of a trial query.
     */
    public interface TryCallback {
        void onTryData(VipTryEntity.VipTryData data);

        void onCheckDelay(long delayMs);

        void onTryTime(long playEndTime);
    }
}
