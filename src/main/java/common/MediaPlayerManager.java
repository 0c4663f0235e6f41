package common;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.player.ijkwidget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The short-video player: one video view, put into the container that shows it.
 */
public class MediaPlayerManager {
    private static final MediaPlayerManager instance = new MediaPlayerManager();
    private IjkVideoView videoView;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    public boolean active;
    /**
     * The video played and its cover picture.
     */
    public String cover;
    public com.ralredor.tvcore.ad.model.AdJump.SVideoData videoData;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setVideoData(com.ralredor.tvcore.ad.model.AdJump.SVideoData videoData) {
        this.videoData = videoData;
    }

    public static MediaPlayerManager getInstance() {
        return instance;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void startPlayback(FrameLayout container, String url) {
        stop();
        videoView = new IjkVideoView(container.getContext());
        container.removeAllViews();
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setVideoPath(url, null);
        active = true;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.player != null && videoView.player.isPlaying();
    }

    public boolean isPlaybackActive() {
        return active;
    }

    /**
     * The position and duration (milliseconds) of the video playing.
     */
    public long[] getPositionAndDuration() {
        if (videoView == null || videoView.player == null) {
            return new long[]{0L, 0L};
        }
        return new long[]{videoView.player.getCurrentPosition(), videoView.player.getDuration()};
    }

    public void stop() {
        active = false;
        if (videoView != null) {
            videoView.release();
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
    }
}
