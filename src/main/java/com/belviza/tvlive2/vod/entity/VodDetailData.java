package com.belviza.tvlive2.vod.entity;

import java.util.List;
import java.util.Map;

/**
 * A video's details as the VOD service answers them: a film has one list of videos (and
 * suggestions), a series its episodes by tag.
 */
public class VodDetailData {

    private String id;
    private String name;
    private String image;
    private String backGround;
    private String rating;
    private String starring;
    private String description;
    private String nowEpisodes;
    private String category;
    private String reportName;
    private boolean film;
    private List<VodVideoInfo> videoList;
    private Map<String, List<VodVideoInfo>> tagList;
    private List<VodDetailRelatedRecommend> suggest;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBackGround() {
        return backGround;
    }

    public String getRating() {
        return rating;
    }

    public String getStarring() {
        return starring;
    }

    public String getDescription() {
        return description;
    }

    public String getNowEpisodes() {
        return nowEpisodes;
    }

    public String getCategory() {
        return category;
    }

    public String getReportName() {
        return reportName;
    }

    public boolean isFilm() {
        return film;
    }

    public List<VodVideoInfo> getVideoList() {
        return videoList;
    }

    public Map<String, List<VodVideoInfo>> getTagList() {
        return tagList;
    }

    public List<VodDetailRelatedRecommend> getSuggest() {
        return suggest;
    }
}
