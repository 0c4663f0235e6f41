/*
 * Pairs a numeric video id with its URL string.
 */
package com.ralredor.tvlive2.entity;

import app.core.StringUtils;

public class VideoUrl {
    public int vid;
    public String url;

    public String getUrl() {
        return url;
    }

    public int getVid() {
        return vid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // With vid 3 and url "a" this yields VideoUrl [vid=3, url=a.
        return StringUtils.newBuilder("VideoUrl [vid=")
                .append(vid)
                .append(", url=")
                .append(url)
                .toString();
    }

}
