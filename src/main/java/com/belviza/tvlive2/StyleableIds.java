package com.belviza.tvlive2;

/**
 * The attribute sets of the app's own views (their index order is the one the views read).
 */
public final class StyleableIds {

    /** 0: keep the video's own aspect (no fitting), 1: mute. */
    public static final int[] VideoPlayer = R.styleable.VideoPlayer;

    /** 0: the option texts, 1: the option selected at first. */
    public static final int[] SettingItemView = R.styleable.SettingItemView;

    private StyleableIds() {
    }
}
