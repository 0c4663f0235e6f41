package com.letv.leso.http.param;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of a sport player's profile: the player's id.
 */
public class StarDetailParameter {

    private final String value;

    public StarDetailParameter(String value) {
        this.value = value;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/player").put("sid", value);
    }
}
