package com.belviza.advertisement;

/**
 * The layouts of the ad module.
 */
public final class AdLayout {

    public static final int view_adfloat = R.layout.view_adfloat;

    private AdLayout() {
    }
}
