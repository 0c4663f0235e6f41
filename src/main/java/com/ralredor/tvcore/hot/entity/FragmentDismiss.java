package com.ralredor.tvcore.hot.entity;

/**
 * Posted on the RxBus when a fragment of the live screen closed; the tag names it.
 */
public class FragmentDismiss {
    public String tag;

    public FragmentDismiss(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
