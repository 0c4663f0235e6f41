/*
 * Serializable bundle of texts for a state dialog: title, annotation, button labels, the towIcon
 * content and its caption. Every field carries @Expose, so a Gson instance set to skip fields
 * without that annotation still reads and writes all six.
 */
package com.belviza.launcher.state;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StateResponse implements Serializable {

    /**
     * Kept fixed so instances written into an Intent extra still deserialize after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String title;

    @Expose
    private String annotation;

    @Expose
    private String towIcon;

    @Expose
    private String towIconText;

    @Expose
    private String btnokText;

    @Expose
    private String btncancelText;

    // 标题
    public String getTitle() {
        return title;
    }

    // 说明
    public String getAnnotation() {
        return annotation;
    }

    // 二维码内容
    public String getTowIcon() {
        return towIcon;
    }

    // 二维码上的文字内容
    public String getTowIconText() {
        return towIconText;
    }

    // ok按钮名称
    public String getBtnokText() {
        return btnokText;
    }

    // cancel按钮名称
    public String getBtncancelText() {
        return btncancelText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setTowIcon(String towIcon) {
        this.towIcon = towIcon;
    }

    public void setTowIconText(String towIconText) {
        this.towIconText = towIconText;
    }

    public void setBtnokText(String btnokText) {
        this.btnokText = btnokText;
    }

    public void setBtncancelText(String btncancelText) {
        this.btncancelText = btncancelText;
    }
}
