/*
 * Describes one playable video item: its id, source, episode label, type codes, duration text,
 * subtitle name and a last play time. VodVideoActivity reads a list of these from the intent extra
 * "videos_info", which is why the class is Serializable. The player works out the starting item
 * from that list. isTrailer and isPositive classify the item from the videoType code.
 */
package com.belviza.tvlive2.vod.entity;

import java.io.Serializable;

public class VodVideoInfo implements Serializable {

    private String vid;
    private String videoSrc;
    /**
     * 视频集数
     */
    private String episodes;
    /**
     * trailer--1（正片）,2-（预告片）
     */
    private String videoType;    
    /**
     * 类型
     */
    private String dataType;
    /**
     * 视频时长
     */
    private String playTime;
    /**
     * Stays -1 until setLastPlayTime is called, because nothing else in this class changes it.
     */
    private long lastPlayTime = -1;
    private static final String VIDEO_TYPE_TRAILER = "2";
    private static final String VIDEO_TYPE_POSITIVE = "1";
    private String subName;
    
    public String getVid() {
        return vid;
    }
    
    public void setVid(String vid) {
        this.vid = vid;
    }
    
    public String getVideoSrc() {
        return videoSrc;
    }
    
    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }
    
    public String getEpisodes() {
        return episodes;
    }
    
    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }
    
    public String getDataType() {
        return dataType;
    }
    
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    
    public String getPlayTime() {
        return playTime;
    }
    
    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
    
    public String getVideoType() {
        return videoType;
    }
    
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
    
    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
    
    public long getLastPlayTime() {
        return lastPlayTime;
    }
 
    /**
     * The constant is the equals receiver, so a null videoType gives false rather than throwing. A
     * videoType other than "1" or "2" makes both isTrailer and isPositive false.
     */
    public boolean isTrailer() {
        return VIDEO_TYPE_TRAILER.equals(videoType);
    }
    
    public boolean isPositive() {
        return VIDEO_TYPE_POSITIVE.equals(videoType);
    }
    
    public String getSubName() {
        return subName;
    }
    
    public void setSubName(String subName) {
        this.subName = subName;
    }
    
}
