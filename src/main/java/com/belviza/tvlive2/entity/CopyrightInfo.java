/*
 * Serializable holder of a notice's title, annotation, OK and cancel button texts, and an icon
 * field with its text. Gson's @Expose marks every field for inclusion when Gson is set to skip
 * fields lacking the annotation.
 */
package com.belviza.tvlive2.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CopyrightInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    private String annotation;
    @Expose
    private String btnokText;
    @Expose
    private String btncancelText;
    @Expose
    private String towIconText;
    @Expose
    private String towIcon;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getBtnokText() {
        return btnokText;
    }

    public void setBtnokText(String btnokText) {
        this.btnokText = btnokText;
    }

    public String getBtncancelText() {
        return btncancelText;
    }

    public void setBtncancelText(String btncancelText) {
        this.btncancelText = btncancelText;
    }

    public String getTowIconText() {
        return towIconText;
    }

    public void setTowIconText(String towIconText) {
        this.towIconText = towIconText;
    }

    public String getTowIcon() {
        return towIcon;
    }

    public void setTowIcon(String towIcon) {
        this.towIcon = towIcon;
    }
}
