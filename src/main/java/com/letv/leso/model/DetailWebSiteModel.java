package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A site that has an album (the video source screen).
 */
public class DetailWebSiteModel implements LetvBaseBean {
    private String aid;
    private String site;
    private String siteName;
    private String logo;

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

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
