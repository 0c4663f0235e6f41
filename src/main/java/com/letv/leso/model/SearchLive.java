package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A live result: a channel (type 2) with its programme guide, or a sport (3) or broadcast (4, 5)
 * with its games. sourceId tells carousel channels (5, 7) from satellite ones (2).
 */
public class SearchLive implements LetvBaseBean {
    private int type;
    private String sourceId;
    private String nameCn;
    private String gameName;
    private String imgUrl;
    private String playUrl;
    private ArrayList<Game> games;
    private List<ProgramInfo> programInfos;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    public void setGames(ArrayList<Game> games) {
        this.games = games;
    }

    public List<ProgramInfo> getProgramInfos() {
        return programInfos;
    }

    public void setProgramInfos(List<ProgramInfo> programInfos) {
        this.programInfos = programInfos;
    }
}
