package com.belviza.tvlive2;

/**
 * Attribute sets of the VOD views (index order as the views read them).
 */
public final class AppStyleables {

    /** 0: hide with the focus (autoHide), 1: show with it (autoShow). */
    public static final int[] ShadowImageView = R.styleable.ShadowImageView;

    private AppStyleables() {
    }
}
