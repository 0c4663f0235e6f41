package com.ralredor.tvcore.hot.entity;

/**
 * Posted on the RxBus when a fragment over the live screen opened.
 */
public class FragmentShow {
    public String tag;

    public FragmentShow(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
