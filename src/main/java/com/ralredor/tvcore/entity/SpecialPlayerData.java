package com.ralredor.tvcore.entity;

/**
 * The player row of a special page: what it plays, its cover, and where a click on it leads.
 */
public class SpecialPlayerData {
    public int playType;
    public String playTitle;
    public String playTarget;
    public String cover;
    public boolean playerShow;
    public int jumpType;
    public long jumpValue;
    public String jumpTarget;

    public static SpecialPlayerData getData(SpecialResp.DataBean page) {
        SpecialPlayerData data = new SpecialPlayerData();
        data.playType = page.getPlayType();
        data.playTitle = page.getPlayTitle();
        data.playTarget = page.getPlayTarget();
        data.cover = page.getCover();
        data.playerShow = page.getIsPlayerShow() == 1;
        data.jumpType = page.getPlayerJumpType();
        data.jumpValue = page.getPlayerJumpValue();
        data.jumpTarget = page.getPlayerJumpTarget();
        return data;
    }
}
