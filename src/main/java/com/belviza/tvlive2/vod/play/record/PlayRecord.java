package com.belviza.tvlive2.vod.play.record;

/**
 * Where the user stopped in a video of a programme, and when.
 */
public class PlayRecord {

    private final String videoId;
    private final String vid;
    private final long playTime;
    private final long lastPlayPosition;

    public PlayRecord(String videoId, String vid, long playTime, long lastPlayPosition) {
        this.videoId = videoId;
        this.vid = vid;
        this.playTime = playTime;
        this.lastPlayPosition = lastPlayPosition;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVid() {
        return vid;
    }

    public long getPlayTime() {
        return playTime;
    }

    public long getLastPlayPosition() {
        return lastPlayPosition;
    }
}
