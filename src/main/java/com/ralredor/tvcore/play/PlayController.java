package com.ralredor.tvcore.play;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralredor.tvcore.display.task.TaskManager;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.player.LiveHost;

import java.util.List;

import app.core.BaseLiveController;
import app.core.LiveChannelManager;
import app.core.PluginInvoker2;

/**
 * The live screen's player: the live controller with the controls and listeners the screen uses.
 * It is the controller's PlayerView and PlayStateListener, and hands their calls on to the
 * screen's PlayerListener and PlaybackListener.
 */
public class PlayController extends BaseLiveController implements BaseLiveController.PlayerView,
        BaseLiveController.PlayStateListener {

    private PlayerListener playerListener;
    public PlaybackListener playbackListener;
    /**
     * From a play request until playback is released.
     */
    private boolean started;
    /**
     * Whether the controller showed the channel as offline (handleOffline) on its last play.
     */
    private boolean offlinePlaying;

    public PlayController(Context context, ViewGroup container, LiveChannelManager channelManager) {
        super(context, container, channelManager);
        playerView = this;
        playStateListener = this;
    }

    public static Channel getCurrentChannel() {
        return currentChannel;
    }

    public static void setCurrentChannel(Channel channel) {
        currentChannel = channel;
    }

    public static boolean isFrequentMode() {
        return CategoryUtils.isGoodCategory(currentGroup);
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public void setBottomAdListener(BottomAdListener listener) {
        adImageListener = listener;
    }

    public void setPlayCallback(FallbackCallback callback) {
        failCallback = callback;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isOfflinePlaying() {
        return offlinePlaying;
    }

    /**
     * Whether the channel has a next one in the current list; true when it is not in the list.
     */
    public boolean hasNextChannel(Channel channel) {
        if (channel != null && channelList != null && !channelList.isEmpty()) {
            int index = channelList.indexOf(channel);
            if (index >= 0) {
                return index + 1 < channelList.size();
            }
        }
        return true;
    }

    public void pause() {
        LiveHost.pause();
    }

    public void resume() {
        LiveHost.start();
    }

    public void pauseForDialog() {
        pause();
    }

    /**
     * Stops playback and reports how long the channel was watched.
     */
    public void stop() {
        stopPlayback();
        reportWatchDuration();
    }

    public void dismissDialogs() {
        TaskManager.dismissCurrent();
    }

    public void volumeUp() {
        playerControl.adjustVolume(null, KeyEvent.KEYCODE_VOLUME_UP);
    }

    public void volumeDown() {
        playerControl.adjustVolume(null, KeyEvent.KEYCODE_VOLUME_DOWN);
    }

    /**
     * Music volume in percent of its maximum.
     */
    public int getVolume() {
        AudioManager audioManager = playerControl.audioManager;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    /**
     * The brightness last set, in percent of 255.
     */
    public int getBrightness() {
        return app.core.PlayerController.savedBrightness * 100 / 255;
    }

    public void increaseBrightness(Activity activity, int delta) {
        playerControl.adjustBrightness(activity, delta);
    }

    public void decreaseBrightness(Activity activity, int delta) {
        playerControl.adjustBrightness(activity, delta);
    }

    public int getDecoderType() {
        return PluginInvoker2.getCurrentDecoder().value;
    }

    // BaseLiveController.PlayerView

    @Override
    public void showPreviewList(List<Channel> channels) {
        if (playerListener != null) {
            playerListener.onChannelList(channels);
        }
    }

    /**
     * The screen has no trial view: a trial plays like any channel.
     */
    @Override
    public void showPreviewListLimit(List<Channel> channels, int limitTime) {
    }

    @Override
    public void hideOverlay() {
    }

    @Override
    public void showAdCountdown(Channel channel, int seconds) {
    }

    @Override
    public void showChannel(Channel channel, boolean announce) {
        if (playerListener != null) {
            playerListener.onChangeChannel(channel, announce);
        }
    }

    @Override
    public void setProgress(int progress) {
        if (playerListener != null) {
            playerListener.onBufferProgress(progress);
        }
    }

    @Override
    public void showOffline(OfflineProgram program) {
        offlinePlaying = program != null;
        if (playerListener != null) {
            playerListener.onOfflineProgram(program);
        }
    }

    @Override
    public void showProjection(Channel targetChannel) {
    }

    @Override
    public void showError(int type) {
    }

    @Override
    public void showRetry(Channel targetChannel) {
        if (playerListener != null) {
            playerListener.showBufferTimeout();
        }
    }

    // BaseLiveController.PlayStateListener

    @Override
    public void onPlayRequested() {
        started = true;
        if (playbackListener != null) {
            playbackListener.onPlayBuffering();
        }
    }

    @Override
    public void onPlayStart() {
        if (playbackListener != null) {
            playbackListener.onPlayStart();
        }
    }

    @Override
    public void onBufferStart() {
        if (playbackListener != null) {
            playbackListener.onBufferStart();
        }
    }

    @Override
    public void onBufferEnd() {
        if (playbackListener != null) {
            playbackListener.onBufferEnd();
        }
    }

    @Override
    public void onSwitch() {
    }

    @Override
    public void onRelease() {
        started = false;
        if (playbackListener != null) {
            playbackListener.onStopPlay();
        }
    }

    /**
     * What the screen shows of the channel being played.
     */
    public interface PlayerListener {
        void onChangeChannel(Channel channel, boolean programChange);

        void onOfflineProgram(OfflineProgram offlineProgram);

        void onChannelList(List<Channel> list);

        void onBufferProgress(int percent);

        void onSpeedUpdate(int speed);

        void showBufferTimeout();
    }

    /**
     * The playback states the screen follows.
     */
    public interface PlaybackListener {
        void onPlayBuffering();

        void onPlayStart();

        void onStopPlay();

        void onBufferStart();

        void onBufferEnd();
    }

    /**
     * The image shown under the video, as the stream's answer names it.
     */
    public interface BottomAdListener extends AdImageListener {
    }
}
