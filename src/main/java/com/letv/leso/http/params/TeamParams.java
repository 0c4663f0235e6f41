package com.letv.leso.http.params;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of a sport team: its id.
 */
public class TeamParams {

    private final String teamId;

    public TeamParams(String teamId) {
        this.teamId = teamId;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/sport/team").put("id", teamId);
    }
}
