/*
 * Holds the end-type and event codes for ad reports, and forwards the end of an ad to an
 * AdController as a show report.
 */
package com.ralrebex.sdk.ad.cache;

import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.ui.AdStatus;

/**
 * Describe 广告上报
 */
public class AdReporter {

    public static final int END_TYPE_COMPLETE = 1;
    public static final int END_TYPE_SKIP = 2;
    public static final int END_TYPE_CLICK = 3;
    public static final int END_TYPE_ERROR = 4;

    public static final String SHOW_EVENT_CODE = "1011";
    public static final String END_EVENT_CODE = "1000";

    public static void reportAdEnd(AdController adController, AdPlacement placement, AdStatus adStatus, int endType) {
        // The two event codes fill the placement and channel arguments; the advertisement's adId
        // and the status duration become adId and showTime.
        adController.reportAdShow(SHOW_EVENT_CODE, END_EVENT_CODE, placement.advertisement.adId, adStatus.getDuration(), endType);
    }
}
