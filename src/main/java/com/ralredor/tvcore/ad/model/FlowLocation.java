/*
 * One entry of Ad.adSpace: an int category id and a list of integer positions, stored and returned
 * without copying or checks.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

public class FlowLocation {
    public int catId;
    public List<Integer> position;

    public int getCatId() {
        return catId;
    }

    public List<Integer> getPosition() {
        return position;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setPosition(List<Integer> position) {
        this.position = position;
    }
}
