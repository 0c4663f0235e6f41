package com.belviza.tvlive2.vod.entity;

import com.belviza.tvlive2.common.ui.widget.grid.GridItem;

import java.io.Serializable;

/**
 * A video suggested beside a film: its id, name and poster.
 */
public class VodDetailRelatedRecommend implements GridItem, Serializable {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
