package com.ralredor.tvcore.redenve.entity;

/**
 * The red envelope on offer, as the server describes it: its reward type, the pictures for
 * signed-in and other users, the delay before it shows and its countdown, in seconds.
 */
public class RedEnveInfo {

    private int rewardsType;

    private String img;

    private String imgOther;

    private int delay;

    private int countDown;

    public int getRewardsType() {
        return rewardsType;
    }

    public void setRewardsType(int rewardsType) {
        this.rewardsType = rewardsType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgOther() {
        return imgOther;
    }

    public void setImgOther(String imgOther) {
        this.imgOther = imgOther;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
