package com.letv.leso.http.parameter;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of the sites that have an album.
 */
public class VideoSourceParameter {

    private final String albumId;
    private final String src;

    public VideoSourceParameter(String albumId, String src) {
        this.albumId = albumId;
        this.src = src;
    }

    public LetvHttpParameter buildParameter() {
        return new LetvHttpParameter("/leso/sources").put("id", albumId).put("src", src);
    }
}
