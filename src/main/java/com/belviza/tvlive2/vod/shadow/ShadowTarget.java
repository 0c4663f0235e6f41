package com.belviza.tvlive2.vod.shadow;

/**
 * Where a focus shadow is to be: its left, top, width and height in its parent.
 */
public class ShadowTarget {

    public int left;
    public int top;
    public int width;
    public int height;

    public ShadowTarget(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public ShadowTarget(ShadowTarget other) {
        this(other.left, other.top, other.width, other.height);
    }
}
