/*
 * Serializable holder for a title, a recommendation heading and a list of recommended App entries.
 */
package com.belviza.tvlive2.ott;

import com.belviza.tvlive2.entity.App;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class OTTResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Expose lets a Gson instance that is set to require the annotation read and write these three
     * fields.
     */
    @Expose
    private String title;
    @Expose
    private String recommendTitle;
    /**
     * Java serialization of a non-null list requires each App in it to be Serializable.
     */
    @Expose
    private ArrayList<App> recommend;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public ArrayList<App> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<App> recommend) {
        this.recommend = recommend;
    }
}
