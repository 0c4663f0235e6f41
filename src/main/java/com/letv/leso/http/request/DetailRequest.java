package com.letv.leso.http.request;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of the album detail: album id and its source (1 the own site).
 */
public class DetailRequest {

    private final int albumId;
    private final int src;

    public DetailRequest(int albumId, int src) {
        this.albumId = albumId;
        this.src = src;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/detail").put("id", albumId).put("src", src);
    }
}
