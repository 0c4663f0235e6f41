package com.ralredor.tvcore.ralrebex;

import com.ralrebex.sdk.ad.api.IAd;

import app.core.Marker;

/**
 * The ads RalrebexTracker has open: the splash ad and the live flow (channel-change) ad.
 */
public class RalrebexController implements Marker {
    public IAd splashAd;
    public IAd flowAd;
}
