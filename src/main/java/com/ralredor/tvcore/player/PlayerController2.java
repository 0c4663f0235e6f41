/*
 * Drives a PlayerEngine video view as a PlaybackControl. The constructor places the engine's view
 * in the given layout, registers this object with LiveHost, and hooks the engine's prepared, info,
 * error and completion events so that each one is forwarded to SpiderLoader. Playback commands
 * reach the engine only when isPlayerReady reports true, and engine exceptions are caught so
 * callers never see them. The PlaybackControl notifications that arrive here are relayed to two
 * optional listeners, AdListener and PlaybackCallback, and are ignored when the matching listener
 * is unset. The controller also keeps the decoding mode used for new paths and a scale type that
 * is reapplied each time the engine finishes preparing.
 */
package com.ralredor.tvcore.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import app.core.Logger2;
import com.ralredor.liveplugin.SpiderLoader;
import com.ralredor.player.PlayerEngine;
import com.ralredor.tvcore.ad.right.RightManager;
import com.ralredor.tvcore.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerController2 extends PlayerController implements PlaybackControl {

    private static final String TAG = PlayerController2.class.getSimpleName();

    /**
     * Decoding mode that the two-argument setVideoPath passes to the engine. It starts at 2;
     * useHardPlayer sets it to 2 and useSoftPlayer sets it to 1.
     */
    private int adMode = 2;
    /**
     * Null until setScaleMode or a successful setScaleType runs. While it is null, onPrepared
     * leaves the engine's own scaling untouched.
     */
    private ScaleType scaleType;
    private AdListener adListener;
    private PlaybackCallback playbackCallback;

    /**
     * The engine is created and initialised before attachView and registerListeners because both
     * of them dereference player. The fields audioManager, player and brightness are inherited
     * from PlayerController.
     */
    public PlayerController2(Context context, ViewGroup playerLayout) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        player = new PlayerEngine();
        player.init(context, 2, 0);
        brightness = 0;

        // Registers this instance with LiveHost before the view is attached and the listeners are
        // set.
        LiveHost.setPlayBack(this);
        attachView(playerLayout);
        registerListeners();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * Forwards the event name to SpiderLoader, then calls onStarted on the playback callback if
     * one is set. reportEventDuration does the same, with a duration added.
     */
    public void reportEvent(String name) {
        SpiderLoader.reportEvent(name);

        if (null != playbackCallback) {
            playbackCallback.onStarted();
        }
    }

    public void reportEventDuration(String name, long duration) {
        SpiderLoader.reportEventDuration(name, duration);

        if (null != playbackCallback) {
            playbackCallback.onStarted();
        }
    }

    public void reportPlayStart() {
        SpiderLoader.reportPlayStart();
    }

    /**
     * Clears the parent first so the engine's view becomes its only child, filling it in both
     * directions. Keep-screen-on is set even when parent is null; in that case the view is simply
     * left unattached.
     */
    private void attachView(ViewGroup parent) {
        if (null != parent) {
            parent.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(player.getVideoView(), layoutParams);
        }
        player.getVideoView().setKeepScreenOn(true);
    }

    @Override
    public void adjustVolume(int delta) {
        player.adjustVolume(delta);
    }

    @Override
    public void setVideoPath(String url, Map<String, String> headers, int adMode) {
        if (!TextUtils.isEmpty(url) && isPlayerReady()) {
            try {
                player.setVideoPath(url, headers, adMode);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * 设置视频的URL
     */
    @Override
    public void setVideoPath(String url, Map<String, String> headers) {
        // Uses the mode chosen by the latest useHardPlayer or useSoftPlayer call, or 2 if neither
        // has run.
        setVideoPath(url, headers, adMode);
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        if (isPlayerReady()) {
            try {
                player.start();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        if (isPlayerReady()) {
            try {
                player.pause();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 跳转到指定的时间
     */
    @Override
    public void seekTo(int msec) {
        if (isPlayerReady()) {
            try {
                player.seekTo(msec);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayback() {
        // The RightManager for the view's context is stopped and onStopped is sent before the
        // engine is touched. Both therefore happen even when the engine is not ready and the
        // engine stop is skipped.
        if (null != getPlayerView()) {
            RightManager.getInstance(getPlayerView().getContext()).stop();
        }

        if (null != playbackCallback) {
            playbackCallback.onStopped();
        }

        if (isPlayerReady()) {
            try {
                player.stopPlayback();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * 使用硬解模式
     */
    @Override
    public void useHardPlayer() {
        adMode = 2;
    }

    /**
     * 使用软解模式
     */
    @Override
    public void useSoftPlayer() {
        adMode = 1;
    }

    @Override
    public void nextChannel() {
        // Relayed as onAdClosed. The notification methods that follow are likewise one-to-one
        // relays from PlaybackControl notifications to a single AdListener or PlaybackCallback
        // method.
        if (null != adListener) {
            adListener.onAdClosed();
        }
    }

    /**
     * [暂停->播放]过程成功后的回调
     */
    @Override
    public void onPlay() {
        if (null != playbackCallback) {
            playbackCallback.onPaused();
        }
    }

    /**
     * 缓冲开始后的回调
     */
    @Override
    public void onBufferStart() {
        if (null != playbackCallback) {
            playbackCallback.onResumed();
        }
    }

    /**
     * 缓冲结束后的回调
     */
    @Override
    public void onBufferEnd() {
        if (null != playbackCallback) {
            playbackCallback.onCompleted();
        }
    }

    @Override
    public void onStreamInvalid() {
        if (null != adListener) {
            adListener.onAdStarted();
        }
    }

    @Override
    public void onStreamLimited() {
        if (null != adListener) {
            adListener.onAdResumed();
        }
    }

    @Override
    public void onObtainStreamsFail() {
        if (null != adListener) {
            adListener.onAdPaused();
        }
    }

    @Override
    public void playDefaultStreams(Map<String, String> defaultStream) {
        // Acts only when a listener is set and the map holds a non-empty adImg. Each dimension
        // falls back to WRAP_CONTENT when its string is empty or absent, so adImgWidth "640" with
        // no adImgHeight reports 640 by WRAP_CONTENT.
        if (null != adListener) {
            String image = defaultStream.get("adImg");
            if (!TextUtils.isEmpty(image)) {
                String widthStr = defaultStream.get("adImgWidth");
                String heightStr = defaultStream.get("adImgHeight");
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!TextUtils.isEmpty(widthStr)) {
                    width = Integer.parseInt(widthStr);
                }
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Integer.parseInt(heightStr);
                }
                adListener.onAdImageReady(image, width, height);
            }
        }
    }

    @Override
    public void onPlayTimeShiftFail() {
        if (null != adListener) {
            adListener.onAdFinished();
        }
    }

    @Override
    public void onNegativeChangeStream(int channelId) {
        if (null != adListener) {
            adListener.onAdProgress(channelId);
        }
    }

    /**
     * Both stream getters return null, not an empty list, when SpiderLoader supplies no usable
     * name and rate lists.
     */
    public List<StreamOption> getDefaultStreams() {
        return parseStreams(SpiderLoader.getDefaultStreams());
    }

    public List<StreamOption> getAllStreams() {
        return parseStreams(SpiderLoader.getAllStreams());
    }

    /**
     * Builds one StreamOption per entry in the name list and pairs it with the rate at the same
     * index, so names [A, B] and rates [1, 2] give (A, 1) and (B, 2). The result is null when the
     * map is null or empty, or when either list is missing or empty.
     */
    private List<StreamOption> parseStreams(Map<String, List<String>> rawStreams) {
        List<StreamOption> streams = null;
        if (null != rawStreams && !rawStreams.isEmpty()) {
            List<String> names = rawStreams.get("name");
            List<String> rates = rawStreams.get("rate");
            if (null != names && !names.isEmpty() && null != rates && !rates.isEmpty()) {
                streams = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    streams.add(StreamOption.builder().setName(names.get(i)).setRate(rates.get(i)).build());
                }
            }
        }
        return streams;
    }

    /**
     * Only records the type; it takes effect through applyScaleType the next time the engine
     * reports prepared. Values other than 0, 1 and 2 map to INTELLIGENT_MATCH_PARENT.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleType = ScaleType.fromValue(scaleMode);
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // Applies the scale at once. When the engine is not ready, the call is ignored and the
        // stored type is not changed either, so that type will not be reapplied on the next
        // prepare.
        if (isPlayerReady()) {
            player.setVideoScale(toScaleValue(scaleType));
            this.scaleType = scaleType;
        }
    }

    /**
     * INTELLIGENT_MATCH_PARENT matches no case and keeps the initial 0, so this yields the same
     * numbers as ScaleType.getValue.
     */
    private int toScaleValue(ScaleType scaleType) {
        int scaleValue = 0;
        switch (scaleType) {
            case MATCH_PARENT:
                scaleValue = 1;
                break;
            case WRAP_CONTENT:
                scaleValue = 2;
                break;
        }
        return scaleValue;
    }

    private void registerListeners() {
        player.setOnPreparedListener(new PlayerEngine.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                // Reapplies the stored scale on every prepare, so a type set with setScaleMode
                // before a path was loaded reaches the engine here.
                applyScaleType();
                SpiderLoader.onPrepared();
            }
        });
        player.setOnInfoListener(new PlayerEngine.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Info codes are logged and passed to SpiderLoader unchanged; the error and
                // completion listeners below do the same for their events.
                LogUtils.debug(TAG, "Media player onInfo(" + what + ", " + extra + ")");
                SpiderLoader.onInfo(what, extra);
                return false;
            }
        });
        player.setOnErrorListener(new PlayerEngine.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Logger2.debug(TAG, "Media player onError(" + what + ", " + extra + ")");
                SpiderLoader.onError(what, extra);
                return false;
            }
        });
        player.setOnCompletionListener(new PlayerEngine.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Logger2.debug(TAG, "Media player onCompletion");
                SpiderLoader.onCompletion();
            }
        });
    }

    /**
     * Uses the same mapping as toScaleValue, except that a null type returns early so the engine
     * keeps whatever scale it already has.
     */
    private void applyScaleType() {
        if (null == scaleType) {
            return;
        }
        switch (scaleType) {
            case INTELLIGENT_MATCH_PARENT:
                player.setVideoScale(0);
                break;
            case MATCH_PARENT:
                player.setVideoScale(1);
                break;
            case WRAP_CONTENT:
                player.setVideoScale(2);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the relayed notifications. Only onAdImageReady and onAdProgress carry data: the
     * image path and size, or the channel id from onNegativeChangeStream.
     */
    public interface AdListener {

        void onAdStarted();

        void onAdProgress(int progress);

        void onAdImageReady(String resourcePath, int imageWidth, int imageHeight);

        void onAdPaused();

        void onAdResumed();

        void onAdClosed();

        void onAdFinished();
    }

    public interface PlaybackCallback {

        void onStarted();

        void onPaused();

        void onStopped();

        void onResumed();

        void onCompleted();
    }
}
