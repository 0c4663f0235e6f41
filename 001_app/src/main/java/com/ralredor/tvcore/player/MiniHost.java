package com.ralredor.tvcore.player;

import androidx.annotation.Keep;

import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.util.Map;

import app.core.BaseLiveController;
import app.core.BasePlayerListener;
import app.core.ElinkLogger;
import app.core.MiniHostCallback;
import app.core.PlayerHolder;

@Keep
public class MiniHost {
    private static BasePlayerListener sPlayControl;
    private static MiniHostCallback sMiniHostCallback;
    private static String mUrl;

    public static void setMiniHostCallback(MiniHostCallback miniHostCallback) {
        sMiniHostCallback = miniHostCallback;
    }

    public static BasePlayerListener getPlayControl() {
        return sPlayControl;
    }

    public static void setPlayControl(BasePlayerListener playControl) {
        // Setting the same instance again returns early, so the active player is not released.
        if (sPlayControl == playControl) {
            return;
        }
        // The previous control is released before it is replaced, so only one stays live.
        if (sPlayControl != null) {
            sPlayControl.release();
        }
        sPlayControl = playControl;
    }

    public static void onBufferStart() {
        // This cast throws if the callback is unset or is not a BaseLiveController. Any non-null
        // player callback must also be a LiveVideoActivity.
        BaseLiveController.PlayerCallback playerCallback = ((BaseLiveController) sMiniHostCallback).playerCallback;
        if (playerCallback != null) {
            ((LiveVideoActivity) playerCallback).onBufferStart();
        }
    }

    public static void onBufferEnd() {
        BaseLiveController.PlayerCallback playerCallback = ((BaseLiveController) sMiniHostCallback).playerCallback;
        if (playerCallback != null) {
            LiveVideoActivity activity = (LiveVideoActivity) playerCallback;
            ElinkLogger.debug("LiveVideoActivity", "onBufferEnd");
            // Pending message 1 is dropped before the indicator is hidden, so a queued buffering
            // update cannot show it again.
            activity.handler.removeMessages(1);
            activity.hideBuffering();
        }
    }

    public static void onPlay() {
        BaseLiveController.PlayerCallback playerCallback = ((BaseLiveController) sMiniHostCallback).playerCallback;
        if (playerCallback != null) {
            ((LiveVideoActivity) playerCallback).onChannelReady();
        }
    }

    public static void onPlayError(int errorCode, String des) {
        BaseLiveController controller = (BaseLiveController) sMiniHostCallback;
        ElinkLogger.info("BaseLiveController", "miniOnPlayError: " + errorCode + ", " + des);
        // Every error skips to the next source, stopping the player and passing a count of 1. The
        // code and description are only logged.
        controller.onPlayNext(true, 1);
    }

    public static void onPlayNext(boolean stopPlayer, int count) {
        ((BaseLiveController) sMiniHostCallback).onPlayNext(stopPlayer, count);
    }

    /**
     * Codec type 0 maps to player type 2, and any other value maps to 1.
     */
    public static void setMediaCodec(int codecType) {
        //set player type
        sPlayControl.playerType = codecType == 0 ? 2 : 1;
    }

    public static void setVideoPath(String videoPath, Map<String, String> headers, int bufferTime) {
        mUrl = videoPath;
        sPlayControl.openVideo(videoPath, headers, bufferTime);
    }

    public static void setVideoPath(String videoPath, Map<String, String> headers) {
        mUrl = videoPath;
        sPlayControl.openVideo(videoPath, headers, sPlayControl.playerType);
    }

    /**
     * When there is no holder this does nothing, and any throwable from the player is swallowed.
     * start, pause and getCurrentPosition follow the same rule.
     */
    public static void seekTo(int pos) {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                playerHolder.player.seekTo(pos);
            } catch (Throwable t) {
            }
    }

    public static void start() {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                playerHolder.player.start();
            } catch (Throwable t) {
            }
    }

    public static void pause() {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                playerHolder.player.pause();
            } catch (Throwable t) {
            }
    }

    /**
     * This releases the controller's own play control, which need not be the instance held in this
     * class.
     */
    public static void stopPlayback() {
        ((BaseLiveController) sMiniHostCallback).playControl.release();
    }

    public static int getCurrentPosition() {
        PlayerHolder playerHolder = sPlayControl.playerHolder;
        if (playerHolder != null)
            try {
                return playerHolder.player.getCurrentPosition();
            } catch (Throwable t) {
            }
        // 0 is returned both when there is no holder and when the player call fails.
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
