package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A match of the world cup: its teams and score, its time ("yyyy-MM-dd HH:mm:ss"), its state
 * ("1" to come, "2" live, "3" over), the live stream and the replay video.
 */
public class WorldCupDetailBean implements LetvBaseBean {
    private String vid;
    private String group;
    private String homeTeam;
    private String guestTeam;
    private String homeScore;
    private String guestScore;
    private String matchTime;
    private String matchState;
    private String liveUrl;

    public String getVid() {
        return vid;
    }

    public String getGroup() {
        return group;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getGuestTeam() {
        return guestTeam;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getMatchState() {
        return matchState;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
