package com.letv.leso.data.request;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of a star's works: the star's name.
 */
public class StarWorksRequest {

    private final String value;

    public StarWorksRequest(String value) {
        this.value = value;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/star/works").put("name", value);
    }
}
