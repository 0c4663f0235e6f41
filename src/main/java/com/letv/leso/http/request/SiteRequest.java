package com.letv.leso.http.request;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of an album's videos on one site.
 */
public class SiteRequest {

    private final String albumId;
    private final String site;

    public SiteRequest(String albumId, String site) {
        this.albumId = albumId;
        this.site = site;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/site").put("id", albumId).put("site", site);
    }
}
