package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

import java.util.HashMap;

/**
 * A sport player: the profile of the player page.
 */
public class PlayerProfileModel implements LetvBaseBean {
    private String name;
    private String enName;
    private String birthDate;
    private String nationality;
    private String height;
    private String weight;
    private HashMap<String, String> team;
    private String groups;
    private String position;
    private String playerNum;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getNationality() {
        return nationality;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public HashMap<String, String> getTeam() {
        return team;
    }

    public String getGroups() {
        return groups;
    }

    public String getPosition() {
        return position;
    }

    public String getPlayerNum() {
        return playerNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
