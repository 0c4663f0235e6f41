package com.letv.leso.http.param;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of a sport player's videos: the player's id.
 */
public class StarVideosParameter {

    private final String value;

    public StarVideosParameter(String value) {
        this.value = value;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/player/videos").put("sid", value);
    }
}
