package com.belviza.mediaplayer.vod.listener;

/**
 * Told how far (milliseconds) the VOD player has buffered the stream.
 */
public interface OnSetMediaProgressListener {
    void onHandlerMediaProgress(int progress);
}
