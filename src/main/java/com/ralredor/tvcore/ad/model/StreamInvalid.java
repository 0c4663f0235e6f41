package com.ralredor.tvcore.ad.model;

/**
 * A picture or video shown in place of a channel whose stream is invalid.
 */
public class StreamInvalid extends BaseAd {
    public String url;

    public String getUrl() {
        return url;
    }
}
