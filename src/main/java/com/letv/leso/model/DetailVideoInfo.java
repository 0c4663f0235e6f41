/*
 * Carries one video's detail fields and moves them between Android components as a Parcelable.
 * writeToParcel flattens fifteen strings in a fixed order, and DetailVideoInfoCreator rebuilds an
 * instance by reading them back in that same order, so the two lists must change together. The
 * image map is not parceled; only the URL that ImageUrlUtils.getImageUrl picks from it with index
 * 0 is written, and that URL comes back in poster. isPreview, actorName and subName are not
 * written, so after a round trip they hold false, null and null.
 */
package com.letv.leso.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.letv.leso.utils.ImageUrlUtils;

import java.util.HashMap;

public class DetailVideoInfo implements Parcelable {

    /**
     * Static CREATOR field that Parcel looks up to rebuild instances; the reading logic lives in
     * DetailVideoInfoCreator.
     */
    public static final Creator<DetailVideoInfo> CREATOR = new DetailVideoInfoCreator();

    /**
     * Fields without a modifier are package-private, so DetailVideoInfoCreator in the same package
     * can assign them directly while reading a parcel.
     */
    String                                       episodes;                                      // 剧集总集
    String                                       aorder;                                        // 子剧集集数
    String                                       name;
    String                                       tag;
    String                                       videoPic;
    String                                       videoType;
    String                                       duration;
    String                                       url;
    String                                       newPushFlag;
    String                                       vid;
    String                                       releaseDate;
    /**
               *   主演
        */
    public String                                actorName;
    /**
               *专辑简介
        */
    public String                                subName;
    /**
     * 视频类型
     */
    public String                                vType;

    /**
     * 视频mid
     */
    String                                       mid;

    /**
     * Not written by writeToParcel. On read it receives the URL taken from the image map, so a
     * value set here is replaced after a round trip.
     */
    String                                       poster;

    /**
     * Kept only in memory: when parceled it is reduced to a single URL, and the map itself is null
     * on the rebuilt instance.
     */
    private HashMap<String, String>              image;
    /**
     * Defaults to false and is not parceled.
     */
    private boolean                              isPreview      = false;

    String                                       src;

    public String getActorName() {
        return actorName;
    }

    public String getAorder() {
        return aorder;
    }

    public String getDuration() {
        return duration;
    }

    public String getEpisodes() {
        return episodes;
    }

    /**
     * Returns the stored map reference itself, so a caller's changes to it show up here.
     */
    public HashMap<String, String> getImage() {
        return image;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getNewPushFlag() {
        return newPushFlag;
    }

    public String getPoster() {
        return poster;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSrc() {
        return src;
    }

    public String getSubName() {
        return subName;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getVideoType() {
        return videoType;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setAorder(String aorder) {
        this.aorder = aorder;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public void setImage(HashMap<String, String> image) {
        this.image = image;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPushFlag(String newPushFlag) {
        this.newPushFlag = newPushFlag;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(episodes);
        dest.writeString(aorder);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(videoPic);
        dest.writeString(videoType);
        dest.writeString(duration);
        dest.writeString(url);
        dest.writeString(newPushFlag);
        dest.writeString(vid);
        dest.writeString(releaseDate);
        // Twelfth value is the URL chosen from the image map at index 0, which the creator reads
        // into poster.
        dest.writeString(ImageUrlUtils.getImageUrl(image, 0));
        dest.writeString(src);
        // vType is public and parceled even though this class has no getter or setter for it.
        dest.writeString(vType);
        dest.writeString(mid);

    }
}
