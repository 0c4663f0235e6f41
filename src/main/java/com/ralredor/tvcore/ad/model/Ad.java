package com.ralredor.tvcore.ad.model;

import java.util.List;

/**
 * Aggregate of every ad slot's configuration, one field per slot. Fields are public and also have
 * getter/setter pairs, so either path changes the same value. Nothing is defaulted: a slot absent
 * from the data stays null, so callers must null-check lists and objects before use. Getters
 * return the stored list itself, so a caller that edits it changes this object. The right and
 * screen managers take their data from it when their observer gets index 1.
 */
public class Ad {
    public List<String> userTagCode;
    /** 引流 弹窗广告 */
    public List<Drainage> drainage;
    /** 退出推荐 */
    public List<ExitRecommend> quit;
    public List<FloatAdEntity> corner;
    /**
     * Read by the screen manager, which shows the first valid entry.
     */
    public List<AdScreen> screen;
    public List<StreamInvalid> resourceInvalidImg;
    public AdRightKey rightKey;
    public AdScreenSaver screenSaver;
    /** 二维码广告 */
    public List<AdMenuCorner> cornerQrCode;
    public List<FlowLocation> adSpace;
    public List<FlowInfo> infoGroup;
    /**
     * startup holds the individual splash entries; startupGroup holds their group configuration
     * separately. 启动广告
     */
    public List<SplashAdInfo> startup;
    /** 启动广告分配时长 */
    public AdConfigInfo startupGroup;
    /**
     * Read by the right-slot manager; it holds the materials and the timing for that rotation.
     */
    public AdRight right;

    public List<FlowLocation> getAdSpace() {
        return adSpace;
    }

    public List<FloatAdEntity> getCorner() {
        return corner;
    }

    public List<AdMenuCorner> getCornerQrCode() {
        return cornerQrCode;
    }

    public List<Drainage> getDrainage() {
        return drainage;
    }

    public List<FlowInfo> getInfoGroup() {
        return infoGroup;
    }

    public List<ExitRecommend> getQuit() {
        return quit;
    }

    public List<StreamInvalid> getResourceInvalidImg() {
        return resourceInvalidImg;
    }

    public AdRight getRight() {
        return right;
    }

    public AdRightKey getRightKey() {
        return rightKey;
    }

    public List<AdScreen> getScreen() {
        return screen;
    }

    public AdScreenSaver getScreenSaver() {
        return screenSaver;
    }

    public List<SplashAdInfo> getStartup() {
        return startup;
    }

    public AdConfigInfo getStartupGroup() {
        return startupGroup;
    }

    public List<String> getUserTagCode() {
        return userTagCode;
    }

    public void setAdSpace(List<FlowLocation> adSpace) {
        this.adSpace = adSpace;
    }

    public void setCorner(List<FloatAdEntity> corner) {
        this.corner = corner;
    }

    public void setCornerQrCode(List<AdMenuCorner> cornerQrCode) {
        this.cornerQrCode = cornerQrCode;
    }

    public void setDrainage(List<Drainage> drainage) {
        this.drainage = drainage;
    }

    public void setInfoGroup(List<FlowInfo> infoGroup) {
        this.infoGroup = infoGroup;
    }

    public void setQuit(List<ExitRecommend> quit) {
        this.quit = quit;
    }

    public void setResourceInvalidImg(List<StreamInvalid> resourceInvalidImg) {
        this.resourceInvalidImg = resourceInvalidImg;
    }

    public void setRight(AdRight right) {
        this.right = right;
    }

    public void setRightKey(AdRightKey rightKey) {
        this.rightKey = rightKey;
    }

    public void setScreen(List<AdScreen> screen) {
        this.screen = screen;
    }

    public void setScreenSaver(AdScreenSaver screenSaver) {
        this.screenSaver = screenSaver;
    }

    public void setStartup(List<SplashAdInfo> startup) {
        this.startup = startup;
    }

    public void setStartupGroup(AdConfigInfo startupGroup) {
        this.startupGroup = startupGroup;
    }

    public void setUserTagCode(List<String> userTagCode) {
        this.userTagCode = userTagCode;
    }
}
