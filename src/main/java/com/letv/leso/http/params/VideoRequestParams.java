package com.letv.leso.http.params;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of the streams of another site's video: its page and the site.
 */
public class VideoRequestParams {

    private final String url;
    private final String website;

    public VideoRequestParams(String url, String website) {
        this.url = url;
        this.website = website;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/videourl").put("url", url).put("site", website);
    }
}
