package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.HashMap;

/**
 * An album among a star's works.
 */
public class StarAlbumInfoModel implements LetvBaseBean {
    private String aid;
    private String src;
    private String name;
    private String videoType;
    private String pushFlag;
    private HashMap<String, String> images;

    public String getAid() {
        return aid;
    }

    public String getSrc() {
        return src;
    }

    public String getName() {
        return name;
    }

    public String getVideoType() {
        return videoType;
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
