package com.letv.leso.http.request;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of "search by video": the album and how many videos to find.
 */
public class VideoRelatedRequest {

    private final String albumId;
    private final String pageSize;

    public VideoRelatedRequest(String albumId, String pageSize) {
        this.albumId = albumId;
        this.pageSize = pageSize;
    }

    public LetvHttpParameter buildParameter() {
        return new LetvHttpParameter("/leso/similar").put("aid", albumId).put("ps", pageSize);
    }
}
