/*
 * Bridges a mini player's events and commands to live playback through two static slots: a
 * PlayerConfig that owns the player, and a PlayController that is also used as a
 * BaseLiveController. Buffer and play events go to the controller's playback listener. Errors stop
 * the view and ask the controller's fail callback for the next stream. Seek, start and pause go to
 * the config's player holder. Every method other than the two setters and getPlayControl
 * dereferences one of these slots without a null check, so both must be set before use.
 */
package com.ralredor.tvcore.player;

import androidx.annotation.Keep;

import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.util.Map;

import app.core.BaseLiveController;
import app.core.ElinkLogger;
import app.core.PlayerConfig;
import app.core.PlayerHolder;

@Keep
public class MiniHost {
    private static PlayerConfig sPlayControl;
    private static PlayController sMiniHostCallback;
    private static String mUrl;

    public static void setMiniHostCallback(PlayController miniHostCallback) {
        sMiniHostCallback = miniHostCallback;
    }

    public static PlayerConfig getPlayControl() {
        return sPlayControl;
    }

    /**
     * Replacing the config releases the old one first, so only one player stays alive. Passing the
     * same instance again returns early so it is not released while still in use, and passing null
     * releases the current one and leaves the slot empty.
     */
    public static void setPlayControl(PlayerConfig playControl) {
        if (sPlayControl == playControl) {
            return;
        }
        if (sPlayControl != null) {
            sPlayControl.release();
        }
        sPlayControl = playControl;
    }

    public static void onBufferStart() {
        // This throws if the callback is unset. Any non-null player callback must also be a
        // LiveVideoActivity.
        PlayController.PlaybackListener playerCallback = sMiniHostCallback.playbackListener;
        if (playerCallback != null) {
            ((LiveVideoActivity) playerCallback).onBufferStart();
        }
    }

    public static void onBufferEnd() {
        PlayController.PlaybackListener playerCallback = sMiniHostCallback.playbackListener;
        // With no listener attached the event is dropped, so buffer-end callbacks arriving before
        // a listener is registered have no effect.
        if (playerCallback != null) {
            LiveVideoActivity activity = (LiveVideoActivity) playerCallback;
            ElinkLogger.debug("LiveVideoActivity", "onBufferEnd");
            activity.onBufferEnd();
        }
    }

    public static void onPlay() {
        PlayController.PlaybackListener playerCallback = sMiniHostCallback.playbackListener;
        if (playerCallback != null) {
            ((LiveVideoActivity) playerCallback).onPlayStart();
        }
    }

    /**
     * The error code and description are only logged, so every error takes the same path: stop the
     * player and request the next stream with a count of 1.
     */
    public static void onPlayError(int errorCode, String des) {
        BaseLiveController controller = (BaseLiveController) sMiniHostCallback;
        ElinkLogger.info("BaseLiveController", "miniOnPlayError: " + errorCode + ", " + des);
        onPlayNext(true, 1);
    }

    /**
     * Stops the player when asked and lets the controller's fallback switch to the next source.
     */
    public static void onPlayNext(boolean stopPlayer, int count) {
        BaseLiveController controller = sMiniHostCallback;
        if (stopPlayer) {
            controller.playerControl.playerView.videoView.stopPlayback();
        }
        // Without a fail callback the player is only stopped and no other source is tried.
        if (controller.failCallback != null) {
            controller.failCallback.switchStream();
        }
    }

    /**
     * Codec type 0 maps to player type 2 and any other value to 1, while useHardPlayer and
     * useSoftPlayer below write 0 and 1 directly.
     */
    public static void setMediaCodec(int codecType) {
        //set player type
        sPlayControl.playerType = codecType == 0 ? 2 : 1;
    }

    public static void setVideoPath(String videoPath, Map<String, String> headers, int bufferTime) {
        mUrl = videoPath;
        sPlayControl.openVideo(videoPath, headers, bufferTime);
    }

    /**
     * Without an explicit buffer time, the current playerType value is passed as openVideo's third
     * argument.
     */
    public static void setVideoPath(String videoPath, Map<String, String> headers) {
        mUrl = videoPath;
        sPlayControl.openVideo(videoPath, headers, sPlayControl.playerType);
    }

    /**
     * Seek, start and pause do nothing when no player holder exists, and any exception from the
     * player is swallowed, so calls made before the player is ready are silently ignored.
     */
    public static void seekTo(int pos) {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                playerHolder.videoView.player.seekTo(pos);
            } catch (Throwable t) {
            }
    }

    public static void start() {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                playerHolder.videoView.player.start();
            } catch (Throwable t) {
            }
    }

    public static void pause() {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                playerHolder.videoView.player.pause();
            } catch (Throwable t) {
            }
    }

    /**
     * Releases the controller's video view rather than going through the config's holder, so this
     * needs the callback slot set, not sPlayControl.
     */
    public static void stopPlayback() {
        sMiniHostCallback.playerControl.playerView.videoView.release();
    }

    /**
     * Returns 0 when there is no holder or the player throws, so 0 cannot be told apart from a
     * real start position; the player's value is narrowed to int.
     */
    public static int getCurrentPosition() {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                return (int) playerHolder.videoView.player.getCurrentPosition();
            } catch (Throwable t) {
            }
        return 0;
    }

    public static void toggleAspectRatio(int videoScale) {
        sPlayControl.setAspectRatio(videoScale);
    }

    public static void useHardPlayer() {
        sPlayControl.playerType = 0;
    }

    public static void useSoftPlayer() {
        sPlayControl.playerType = 1;
    }

}
