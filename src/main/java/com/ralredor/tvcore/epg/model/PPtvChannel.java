package com.ralredor.tvcore.epg.model;

/**
 * A third-party (PPtv) channel that the channel list places into a category: catId is the
 * category, index the position in it.
 */
public class PPtvChannel {
    public long id;
    public String name;
    public int num;
    public int catId;
    public int index;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getCatId() {
        return catId;
    }

    public int getIndex() {
        return index;
    }
}
