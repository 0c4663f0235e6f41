package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A sport play for the host's player: a match replay (sportType 3, 4) or a live game (8).
 */
public class SportPlayModel implements LetvBaseBean {
    private int sportType;
    private String url;
    private String sportId;
    private String recordingId;
    private String vid;
    private int sportLivePlayType;
    private String platForm;
    private String playUrl;
    private String sportTitle;
    private String preVid;
    private String sportName;

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setSportLivePlayType(int sportLivePlayType) {
        this.sportLivePlayType = sportLivePlayType;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSportTitle() {
        return sportTitle;
    }

    public void setSportTitle(String sportTitle) {
        this.sportTitle = sportTitle;
    }

    public void setPreVid(String preVid) {
        this.preVid = preVid;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }
}
