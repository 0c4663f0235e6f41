package com.belviza.advertisement;

/**
 * The view ids of the ad module's layouts.
 */
public final class AdId {

    public static final int fl_adfloat = R.id.fl_adfloat;

    private AdId() {
    }
}
