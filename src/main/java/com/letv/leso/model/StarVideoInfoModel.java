package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.HashMap;

/**
 * A video among a star's (or a sport player's) works.
 */
public class StarVideoInfoModel implements LetvBaseBean {
    private String vid;
    private String mid;
    private String name;
    private String url;
    private String duration;
    private String category;
    private String pushFlag;
    private HashMap<String, String> images;

    public String getVid() {
        return vid;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getCategory() {
        return category;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public HashMap<String, String> getImages() {
        return images;
    }

    public void setImages(HashMap<String, String> images) {
        this.images = images;
    }
}
