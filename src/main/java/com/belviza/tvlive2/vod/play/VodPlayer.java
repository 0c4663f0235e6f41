package com.belviza.tvlive2.vod.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.vod.entity.VodVideoInfo;
import com.belviza.tvlive2.vod.play.record.PlayRecord;
import com.belviza.tvlive2.vod.play.record.PlayRecordDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a programme's videos (its episodes) in a video view inside the container. At the end of
 * an episode the next one plays (status 2); after the last, the listener is told the end. The
 * position is kept across pause/stop so that restart goes on from it, and on stop it is saved as
 * the programme's play record (the detail screen offers it next time).
 */
public class VodPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {

    public static final int STATUS_PAUSE_CHANGED = 1;
    public static final int STATUS_EPISODE_CHANGED = 2;
    public static final int STATUS_SEEK = 3;

    private final Context context;
    private final RelativeLayout container;
    private final String vid;
    private final String category;
    private final String name;
    private final String reportName;
    private VideoView videoView;
    private final List<VodVideoInfo> videos = new ArrayList<VodVideoInfo>();
    private VodVideoInfo currentVideo;
    private PlayStatusListener statusListener;
    private PlayerListener playerListener;
    private int position;
    private boolean prepared;

    public VodPlayer(Context context, RelativeLayout container, String vid, String category,
                     String name, String reportName) {
        this.context = context;
        this.container = container;
        this.vid = vid;
        this.category = category;
        this.name = name;
        this.reportName = reportName;
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        this.statusListener = listener;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    /** Puts the video view into the container. */
    public void init() {
        if (videoView != null) {
            return;
        }
        videoView = new VideoView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, params);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        Logger.info("VodPlayer", "play " + name + " (" + vid + ", " + category + ", " + reportName + ")");
    }

    public void setVideoList(List<VodVideoInfo> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
    }

    public List<VodVideoInfo> getVideoList() {
        return videos;
    }

    public VodVideoInfo getCurrentVideo() {
        return currentVideo;
    }

    /** Plays the video from where it was last left (its last play time), or from its start. */
    public void setCurrentVideo(VodVideoInfo video) {
        currentVideo = video;
        position = video != null && video.getLastPlayTime() > 0 ? (int) video.getLastPlayTime() : 0;
        open();
    }

    public boolean hasEpisodes() {
        return videos.size() > 1;
    }

    private void open() {
        if (videoView == null || currentVideo == null || TextUtils.isEmpty(currentVideo.getVideoSrc())) {
            return;
        }
        prepared = false;
        if (playerListener != null) {
            playerListener.onLoadingStart();
        }
        videoView.setVideoURI(Uri.parse(currentVideo.getVideoSrc()));
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    /** Starts the current video again where it was left, after a stop. */
    public void restart() {
        if (videoView != null && currentVideo != null && !videoView.isPlaying() && !prepared) {
            open();
        }
    }

    public void resume() {
        if (videoView != null && prepared) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /** Pauses or resumes, and tells the status listener. */
    public void togglePause() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            pause();
        } else {
            videoView.start();
        }
        if (statusListener != null) {
            statusListener.onPlayStatusChange(STATUS_PAUSE_CHANGED);
        }
    }

    /** Moves the position by the given milliseconds (back when negative). */
    public void seekBy(int offset) {
        if (videoView == null || !prepared) {
            return;
        }
        int target = Math.max(0, Math.min(getDuration(), videoView.getCurrentPosition() + offset));
        videoView.seekTo(target);
        if (statusListener != null) {
            statusListener.onPlayStatusChange(STATUS_SEEK);
        }
    }

    /** Plays another of the programme's videos; the status listener is told. */
    public void playEpisode(VodVideoInfo video) {
        setCurrentVideo(video);
        if (statusListener != null) {
            statusListener.onPlayStatusChange(STATUS_EPISODE_CHANGED);
        }
    }

    public void stop() {
        if (videoView != null) {
            if (prepared) {
                position = videoView.getCurrentPosition();
                if (currentVideo != null) {
                    PlayRecordDao.getInstance(context).save(new PlayRecord(vid, currentVideo.getVid(),
                            System.currentTimeMillis(), position));
                }
            }
            videoView.stopPlayback();
            prepared = false;
        }
    }

    public int getDuration() {
        return videoView != null && prepared ? videoView.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return videoView != null && prepared ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playerListener != null) {
            playerListener.onPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error("VodPlayer", "error " + what + "," + extra);
        prepared = false;
        if (playerListener != null) {
            playerListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (playerListener == null) {
            return false;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            playerListener.onBufferingStart();
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            playerListener.onBufferingEnd();
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int index = videos.indexOf(currentVideo);
        if (index >= 0 && index + 1 < videos.size()) {
            playEpisode(videos.get(index + 1));
        } else if (playerListener != null) {
            playerListener.onCompletion();
        }
    }
}
