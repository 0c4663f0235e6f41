package com.belviza.tvlive2.vod.entity;

import com.belviza.tvlive2.common.ui.widget.grid.GridItem;

import java.io.Serializable;

/**
 * A video of a VOD category list: its id, names, poster and rating.
 */
public class VodData implements GridItem, Serializable {

    private String id;
    private String name;
    private String subTitle;
    private String image;
    private String rating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImage() {
        return image;
    }

    public String getRating() {
        return rating;
    }
}
