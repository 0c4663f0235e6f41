package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * The videos of an album on another site, after a source switch.
 */
public class AlbumWebSiteBean implements LetvBaseBean {
    private String aid;
    private String site;
    private String siteName;
    private List<DetailVideoInfo> videoList;
    private String episodes;
    private String nowEpisodes;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public List<DetailVideoInfo> getVideoList() {
        return videoList;
    }

    public String getEpisodes() {
        return episodes;
    }

    public String getNowEpisodes() {
        return nowEpisodes;
    }
}
