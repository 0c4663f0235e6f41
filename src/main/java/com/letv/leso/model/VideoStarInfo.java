package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.HashMap;

/**
 * A video of a search result's album (newest issue of a show), with its guests.
 */
public class VideoStarInfo implements LetvBaseBean {
    private String name;
    private String subName;
    private String episodes;
    private String aorder;
    private HashMap<String, String> actor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getAorder() {
        return aorder;
    }

    public void setAorder(String aorder) {
        this.aorder = aorder;
    }

    public HashMap<String, String> getActor() {
        return actor;
    }

    public void setActor(HashMap<String, String> actor) {
        this.actor = actor;
    }
}
