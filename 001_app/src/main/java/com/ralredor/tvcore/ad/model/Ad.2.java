package com.ralredor.tvcore.ad.model;

import java.util.List;

/**
 * One ad payload carrying every slot. The right and screen managers take their data from it when
 * their observer gets index 1.
 */
public class Ad {
    private List<FloatAdEntity> corner;

    /** 退出推荐 */
    private List<ExitRecommend> quit;

    /** 启动广告 */
    private List<SplashAdInfo> startup;

    /** 启动广告分配时长 */
    private AdConfigInfo startupGroup;

    private List<StreamInvalid> resourceInvalidImg;

    /**
     * Read by the right-slot manager; it holds the materials and the timing for that rotation.
     */
    private AdRight right;
    /**
     * Read by the screen manager, which shows the first valid entry.
     */
    private List<AdScreen> screen;

    /** 引流 弹窗广告 */
    private List<Drainage> drainage;

    private List<String> userTagCode;
    /** 二维码广告 */
    private List<AdMenuCorner> cornerQrCode;

    /**
     * Getters hand back the stored list itself, so changes by a caller are visible to every other
     * reader of this Ad.
     */
    public List<FloatAdEntity> getCorner() {
        return corner;
    }

    public void setCorner(List<FloatAdEntity> corner) {
        this.corner = corner;
    }

    public List<ExitRecommend> getQuit() {
        return quit;
    }

    public void setQuit(List<ExitRecommend> quit) {
        this.quit = quit;
    }

    public List<SplashAdInfo> getStartup() {
        return startup;
    }

    public void setStartup(List<SplashAdInfo> startup) {
        this.startup = startup;
    }

    public AdConfigInfo getStartupGroup() {
        return startupGroup;
    }

    public void setStartupGroup(AdConfigInfo startupGroup) {
        this.startupGroup = startupGroup;
    }

    public List<StreamInvalid> getResourceInvalidImg() {
        return resourceInvalidImg;
    }

    public void setResourceInvalidImg(List<StreamInvalid> resourceInvalidImg) {
        this.resourceInvalidImg = resourceInvalidImg;
    }

    public AdRight getRight() {
        return right;
    }

    public void setRight(AdRight right) {
        this.right = right;
    }

    public List<AdScreen> getScreen() {
        return screen;
    }

    public void setScreen(List<AdScreen> screen) {
        this.screen = screen;
    }

    public List<Drainage> getDrainage() {
        return drainage;
    }

    public void setDrainage(List<Drainage> drainage) {
        this.drainage = drainage;
    }

    public List<String> getUserTagCode() {
        return userTagCode;
    }

    public void setUserTagCode(List<String> userTagCode) {
        this.userTagCode = userTagCode;
    }

    public List<AdMenuCorner> getCornerQrCode() {
        return cornerQrCode;
    }

    public void setCornerQrCode(List<AdMenuCorner> cornerQrCode) {
        this.cornerQrCode = cornerQrCode;
    }
}
