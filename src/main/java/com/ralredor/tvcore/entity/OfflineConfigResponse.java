/*
 * Plain data holder of strings grouped by name prefix. loginRiskUser, loginRiskRegion and
 * loginOperateRegion each have a title, a subtitle and a QrCode field. The close group adds
 * closeData and closeOperateRegionQrCode, and title and subtitle stand alone. There is no logic
 * and no validation, and every field is null until set.
 */
package com.ralredor.tvcore.entity;

public class OfflineConfigResponse {

    /**
     * Each login group is three independent strings; nothing ties them together, so one may be set
     * while the others stay null.
     */
    private String loginRiskUserTitle;
    private String loginRiskUserSubtitle;
    private String loginRiskUserQrCode;

    private String loginRiskRegionTitle;
    private String loginRiskRegionSubtitle;
    private String loginRiskRegionQrCode;

    private String loginOperateRegionTitle;
    private String loginOperateRegionSubtitle;
    private String loginOperateRegionQrCode;

    /**
     * The close group has four strings, not three: its QR field is named closeOperateRegionQrCode,
     * and it carries an extra closeData.
     */
    private String closeOperateRegionQrCode;
    private String closeTitle;
    private String closeSubtitle;
    private String closeData;

    /**
     * Ungrouped pair with no prefix, separate from every group's title and subtitle.
     */
    private String title;
    private String subtitle;

    /**
     * Setters store the reference given, null included, and getters hand it back unchanged.
     */
    public String getLoginRiskUserTitle() {
        return loginRiskUserTitle;
    }

    public void setLoginRiskUserTitle(String loginRiskUserTitle) {
        this.loginRiskUserTitle = loginRiskUserTitle;
    }

    public String getLoginRiskUserSubtitle() {
        return loginRiskUserSubtitle;
    }

    public void setLoginRiskUserSubtitle(String loginRiskUserSubtitle) {
        this.loginRiskUserSubtitle = loginRiskUserSubtitle;
    }

    public String getLoginRiskRegionTitle() {
        return loginRiskRegionTitle;
    }

    public void setLoginRiskRegionTitle(String loginRiskRegionTitle) {
        this.loginRiskRegionTitle = loginRiskRegionTitle;
    }

    public String getLoginRiskRegionSubtitle() {
        return loginRiskRegionSubtitle;
    }

    public void setLoginRiskRegionSubtitle(String loginRiskRegionSubtitle) {
        this.loginRiskRegionSubtitle = loginRiskRegionSubtitle;
    }

    public String getLoginOperateRegionTitle() {
        return loginOperateRegionTitle;
    }

    public void setLoginOperateRegionTitle(String loginOperateRegionTitle) {
        this.loginOperateRegionTitle = loginOperateRegionTitle;
    }

    public String getLoginOperateRegionSubtitle() {
        return loginOperateRegionSubtitle;
    }

    public void setLoginOperateRegionSubtitle(String loginOperateRegionSubtitle) {
        this.loginOperateRegionSubtitle = loginOperateRegionSubtitle;
    }

    /**
     * The accessors follow a different order from the fields: close title and subtitle come before
     * the general pair, and all QrCode accessors are gathered at the end.
     */
    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public String getCloseSubtitle() {
        return closeSubtitle;
    }

    public void setCloseSubtitle(String closeSubtitle) {
        this.closeSubtitle = closeSubtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLoginRiskUserQrCode() {
        return loginRiskUserQrCode;
    }

    public void setLoginRiskUserQrCode(String loginRiskUserQrCode) {
        this.loginRiskUserQrCode = loginRiskUserQrCode;
    }

    public String getLoginRiskRegionQrCode() {
        return loginRiskRegionQrCode;
    }

    public void setLoginRiskRegionQrCode(String loginRiskRegionQrCode) {
        this.loginRiskRegionQrCode = loginRiskRegionQrCode;
    }

    public String getLoginOperateRegionQrCode() {
        return loginOperateRegionQrCode;
    }

    public void setLoginOperateRegionQrCode(String loginOperateRegionQrCode) {
        this.loginOperateRegionQrCode = loginOperateRegionQrCode;
    }

    public String getCloseOperateRegionQrCode() {
        return closeOperateRegionQrCode;
    }

    public void setCloseOperateRegionQrCode(String closeOperateRegionQrCode) {
        this.closeOperateRegionQrCode = closeOperateRegionQrCode;
    }

    /**
     * closeData is passed through as a raw string; no parsing of it happens here.
     */
    public String getCloseData() {
        return closeData;
    }

    public void setCloseData(String closeData) {
        this.closeData = closeData;
    }
}
