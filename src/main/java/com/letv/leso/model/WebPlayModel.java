package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * The streams of a video as a site's page or media id gives them: leg an HLS (m3u8) link, toe an
 * MP4 link, arm and foot direct stream addresses; any may be missing.
 */
public class WebPlayModel implements LetvBaseBean {
    public String vid;
    public String name;
    public String leg;
    public String toe;
    public String arm;
    public String foot;
}
