package com.letv.leso.http.params;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of the live games of a team: the client, the kind of result ("1" lives), the page,
 * its size and a filter.
 */
public class SportTeamParams {

    private final String client;
    private final String type;
    private final int page;
    private final int pageSize;
    private final String filter;

    public SportTeamParams(String client, String type, int page, int pageSize, String filter) {
        this.client = client;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/sport/games").put("client", client).put("dt", type).put("pn", page)
                .put("ps", pageSize).put("filter", filter);
    }
}
