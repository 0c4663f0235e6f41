package com.letv.leso.data.request;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of a star's profile: the star's id.
 */
public class StarDetailRequest {

    private final String value;

    public StarDetailRequest(String value) {
        this.value = value;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/star").put("sid", value);
    }
}
