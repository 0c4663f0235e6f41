package com.letv.leso.model;

import java.io.Serializable;

/**
 * What a click asks to play: the video, its album and the site that serves it (website and
 * playUrl for the web player, mid for the site's own media id).
 */
public class VideoPlayModel implements Serializable {
    public String src;
    public String albumId;
    public String albumName;
    public String categoryId;
    public String playUrl;
    public String pushFlags;
    public String videoId;
    public String videoName;
    public String videoType;
    public String videoDuration;
    public String videoSeriesNum;
    public String videoTotalSize;
    public String website;
    public String mid;
    public boolean isPlayButton;
    public boolean isAlbumFlag;

    public void setPushFlags(String pushFlags) {
        this.pushFlags = pushFlags;
    }
}
