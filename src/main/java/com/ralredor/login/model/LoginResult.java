package com.ralredor.login.model;

/**
 * The signed-in user's profile, as the user info API answers it.
 */
public class LoginResult {
    private String userId;
    private String nickname;
    private String headImgUrl;
    private int sex;
    private long activeTime;
    private int activeProduct;
    private int loginDays;
    private int continuousLoginDays;
    private long equityTime;
    private int inviteType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getActiveProduct() {
        return activeProduct;
    }

    public void setActiveProduct(int activeProduct) {
        this.activeProduct = activeProduct;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(int loginDays) {
        this.loginDays = loginDays;
    }

    public int getContinuousLoginDays() {
        return continuousLoginDays;
    }

    public void setContinuousLoginDays(int continuousLoginDays) {
        this.continuousLoginDays = continuousLoginDays;
    }

    public long getEquityTime() {
        return equityTime;
    }

    public void setEquityTime(long equityTime) {
        this.equityTime = equityTime;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }
}
