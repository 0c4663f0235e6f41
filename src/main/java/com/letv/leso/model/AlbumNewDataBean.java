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

    public String getSrc() {
        return src;
    }

    public String getSubSrc() {
        return subSrc;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getPoster20() {
        return poster20;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getEpisodes() {
        return episodes;
    }

    public String getNowEpisodes() {
        return nowEpisodes;
    }

    public String getArea() {
        return area;
    }

    public String getTag() {
        return tag;
    }

    public String getDirectory() {
        return directory;
    }

    public String getStarring() {
        return starring;
    }

    public String getActorName() {
        return actorName;
    }

    public String getFitAge() {
        return fitAge;
    }

    public String getRcompany() {
        return rcompany;
    }

    public String getRecordCompany() {
        return recordCompany;
    }

    public String getRelationid() {
        return relationid;
    }

    public String getRelationAlbums() {
        return relationAlbums;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public List<DetailVideoInfo> getVideoList() {
        return videoList;
    }

    public List<ActorInfo> getActorInfo() {
        return actorInfo;
    }

    public AlbumWebSiteBean getAnotherSouce() {
        return anotherSouce;
    }

    public void setAnotherSouce(AlbumWebSiteBean anotherSouce) {
        this.anotherSouce = anotherSouce;
    }
}
