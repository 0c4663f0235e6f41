/*
 * Serializable model of the exit dialog's content as the server sends it: title and button texts,
 * background, contact and QR strings, plus a recommendation section made of several separate
 * string lists. Gson fills it by field name, so renaming a field means its JSON key is no longer
 * read and the field stays null. Any field, including each list, may be null when the server omits
 * it.
 */
package com.belviza.tvlive2.exit;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 退出提示框
 *
 */
public class ExitResponse implements Serializable {
    /**
     * Fixed value, so objects written with Java serialization stay readable across compatible
     * edits to the class. Change it only when older serialized copies must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 退出框标题
     */
    @Expose
    private String title;
    /**
     *  不退出的按钮文字
     */
    @Expose
    private String btncancelText;
    /**
     * 退出按钮文字
     */
    @Expose
    private String btnokText;
    /**
     * 退出框背景
     */
    @Expose
    private String exitBg;
    /**
     * 联系方式
     */
    @Expose
    private String contact;
    /**
     * 下载安装按钮
     */
    @Expose
    private String downloadText;
    /**
     * 二维码地址
     */
    @Expose
    private String exitQr;
    /**
     * 推荐操作类型
     */
    @Expose
    private String recommendOperate;
    /**
     * 推荐应用右侧标题
     */
    @Expose
    private String recommendShow;
    /**
     * 推荐视频右侧标题
     */
    @Expose
    private String recommendVideoName;

    /**
     * 推荐应用列表左侧标题
     */
    @Expose
    private List<String> recommendAppName;
    /**
     * 应用apk下载路径
     */
    @Expose
    private List<String> recommendUrl;
    /**
     * 包名
     */
    @Expose
    private List<String> recommendPkg;
    /**
     * 应用文件的MD5
     */
    @Expose
    private List<String> recommendMd5;
    /**
     * 文件大小
     */
    @Expose
    private List<String> recommendSize;

    public String getBtncancelText() {
        return btncancelText;
    }

    public String getBtnokText() {
        return btnokText;
    }

    public String getContact() {
        return contact;
    }

    public String getDownloadText() {
        return downloadText;
    }

    public String getExitBg() {
        return exitBg;
    }

    public String getExitQr() {
        return exitQr;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<String> getRecommendAppName() {
        return recommendAppName;
    }

    public List<String> getRecommendMd5() {
        return recommendMd5;
    }

    public String getRecommendOperate() {
        return recommendOperate;
    }

    public List<String> getRecommendPkg() {
        return recommendPkg;
    }

    public String getRecommendShow() {
        return recommendShow;
    }

    /**
     * Sizes are kept as strings; any numeric use needs parsing and must cope with malformed
     * values.
     */
    public List<String> getRecommendSize() {
        return recommendSize;
    }

    public List<String> getRecommendUrl() {
        return recommendUrl;
    }

    public String getRecommendVideoName() {
        return recommendVideoName;
    }

    public String getTitle() {
        return title;
    }

    public void setBtncancelText(String btncancelText) {
        this.btncancelText = btncancelText;
    }

    public void setBtnokText(String btnokText) {
        this.btnokText = btnokText;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }

    public void setExitBg(String exitBg) {
        this.exitBg = exitBg;
    }

    public void setExitQr(String exitQr) {
        this.exitQr = exitQr;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setRecommendAppName(List<String> recommendAppName) {
        this.recommendAppName = recommendAppName;
    }

    public void setRecommendMd5(List<String> recommendMd5) {
        this.recommendMd5 = recommendMd5;
    }

    public void setRecommendOperate(String recommendOperate) {
        this.recommendOperate = recommendOperate;
    }

    public void setRecommendPkg(List<String> recommendPkg) {
        this.recommendPkg = recommendPkg;
    }

    public void setRecommendShow(String recommendShow) {
        this.recommendShow = recommendShow;
    }

    public void setRecommendSize(List<String> recommendSize) {
        this.recommendSize = recommendSize;
    }

    /**
     * Stores the caller's list reference, not a copy; it may be null.
     */
    public void setRecommendUrl(List<String> recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setRecommendVideoName(String recommendVideoName) {
        this.recommendVideoName = recommendVideoName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
