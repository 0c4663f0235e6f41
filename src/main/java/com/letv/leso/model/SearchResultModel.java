package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One search result. dataType: 1 album, 2 video, 3 star, 4 special topic, -2 live (see
 * getSearchLive). categoryId follows the site's categories (1 film, 2 TV series, 5 anime, 11 variety,
 * 16 children ...).
 */
public class SearchResultModel implements LetvBaseBean {

    /**
     * A work of a star result.
     */
    public static class Work implements LetvBaseBean {
        public String aid;
        public String name;
    }

    /** Poster URLs by size. */
    public HashMap<String, String> images;
    public HashMap<String, String> actor;
    public String vType;
    public List<Work> works;

    private int dataType;
    private String aid;
    private String sid;
    private String vid;
    private String mid;
    private String name;
    private int categoryId;
    private String categoryName;
    private String description;
    private HashMap<String, String> directory;
    private String duration;
    private String episodes;
    private String nowEpisodes;
    private String playPlatform;
    private String playStreams;
    private String postS1;
    private String postS2;
    private String postS3;
    private String poster20;
    private String releaseDate;
    private String src;
    private String starSrc;
    private ArrayList<HashMap<String, String>> starring;
    private String subCategoryName;
    private String subSrc;
    private String subTitle;
    private String url;
    private List<VideoStarInfo> videoList;
    private String videoNameList;
    private String albumNameList;
    private String videoType;
    private String videoTypeName;
    private String areaName;
    private SearchLive searchLive;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public HashMap<String, String> getDirectory() {
        return directory;
    }

    public void setDirectory(HashMap<String, String> directory) {
        this.directory = directory;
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

    public String getPlayPlatform() {
        return playPlatform;
    }

    public void setPlayPlatform(String playPlatform) {
        this.playPlatform = playPlatform;
    }

    public String getPlayStreams() {
        return playStreams;
    }

    public void setPlayStreams(String playStreams) {
        this.playStreams = playStreams;
    }

    public String getPostS1() {
        return postS1;
    }

    public void setPostS1(String postS1) {
        this.postS1 = postS1;
    }

    public String getPostS2() {
        return postS2;
    }

    public void setPostS2(String postS2) {
        this.postS2 = postS2;
    }

    public String getPostS3() {
        return postS3;
    }

    public void setPostS3(String postS3) {
        this.postS3 = postS3;
    }

    public String getPoster20() {
        return poster20;
    }

    public void setPoster20(String poster20) {
        this.poster20 = poster20;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getStarSrc() {
        return starSrc;
    }

    public void setStarSrc(String starSrc) {
        this.starSrc = starSrc;
    }

    public ArrayList<HashMap<String, String>> getStarring() {
        return starring;
    }

    public void setStarring(ArrayList<HashMap<String, String>> starring) {
        this.starring = starring;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubSrc() {
        return subSrc;
    }

    public void setSubSrc(String subSrc) {
        this.subSrc = subSrc;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<VideoStarInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoStarInfo> videoList) {
        this.videoList = videoList;
    }

    public String getVideoNameList() {
        return videoNameList;
    }

    public void setVideoNameList(String videoNameList) {
        this.videoNameList = videoNameList;
    }

    public String getAlbumNameList() {
        return albumNameList;
    }

    public void setAlbumNameList(String albumNameList) {
        this.albumNameList = albumNameList;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public SearchLive getSearchLive() {
        return searchLive;
    }

    public void setSearchLive(SearchLive searchLive) {
        this.searchLive = searchLive;
    }
}
