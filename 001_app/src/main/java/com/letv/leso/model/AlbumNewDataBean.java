package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * An album as the detail page shows it: its data, its videos (DetailVideoInfo), its actors,
 * and the same album on another site (anotherSouce) when the user switched source. categoryId is
 * the detail type (1 film, 2 TV series, 5 anime, 11 variety ...); src "1" is the own site.
 */
public class AlbumNewDataBean implements LetvBaseBean {
    /**
     * An actor of the album, which opens the actor's star page.
     */
    public static class ActorInfo implements LetvBaseBean {
        public String sid;
        public String name;
        public String starSrc;
        public String poster;
    }

    /**
     * Video type: "180001" feature, "180002" trailer.
     */
    public String vType;

    private String aid;
    private String src;
    private String subSrc;
    private String siteName;
    private String name;
    private String englishName;
    private String otherName;
    private String categoryId;
    private String categoryName;
    private String subCategoryName;
    private String description;
    private String poster20;
    private String pushFlag;
    private String playCount;
    private String playStatus;
    private String rating;
    private String releaseDate;
    private String duration;
    private String episodes;
    private String nowEpisodes;
    private String area;
    private String tag;
    private String directory;
    private String starring;
    private String actorName;
    private String fitAge;
    private String rcompany;
    private String recordCompany;
    private String relationid;
    private String relationAlbums;
    private String videoTypeName;
    private List<DetailVideoInfo> videoList;
    private List<ActorInfo> actorInfo;
    private AlbumWebSiteBean anotherSouce;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSubSrc() {
        return subSrc;
    }

    public void setSubSrc(String subSrc) {
        this.subSrc = subSrc;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoster20() {
        return poster20;
    }

    public void setPoster20(String poster20) {
        this.poster20 = poster20;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getNowEpisodes() {
        return nowEpisodes;
    }

    public void setNowEpisodes(String nowEpisodes) {
        this.nowEpisodes = nowEpisodes;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getStarring() {
        return starring;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getFitAge() {
        return fitAge;
    }

    public void setFitAge(String fitAge) {
        this.fitAge = fitAge;
    }

    public String getRcompany() {
        return rcompany;
    }

    public void setRcompany(String rcompany) {
        this.rcompany = rcompany;
    }

    public String getRecordCompany() {
        return recordCompany;
    }

    public void setRecordCompany(String recordCompany) {
        this.recordCompany = recordCompany;
    }

    public String getRelationid() {
        return relationid;
    }

    public void setRelationid(String relationid) {
        this.relationid = relationid;
    }

    public String getRelationAlbums() {
        return relationAlbums;
    }

    public void setRelationAlbums(String relationAlbums) {
        this.relationAlbums = relationAlbums;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public List<DetailVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<DetailVideoInfo> videoList) {
        this.videoList = videoList;
    }

    public List<ActorInfo> getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(List<ActorInfo> actorInfo) {
        this.actorInfo = actorInfo;
    }

    public AlbumWebSiteBean getAnotherSouce() {
        return anotherSouce;
    }

    public void setAnotherSouce(AlbumWebSiteBean anotherSouce) {
        this.anotherSouce = anotherSouce;
    }
}
