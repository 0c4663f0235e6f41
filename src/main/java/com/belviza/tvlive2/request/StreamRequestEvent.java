package com.belviza.tvlive2.request;

import com.belviza.base.log.Logger;

/**
 * Tells the stream resolver that a resolved stream is no longer played. The maker's resolver (and
 * its P2P engine) isn't here, so there is nothing to release but the record of it.
 */
public class StreamRequestEvent implements Runnable {
    private final String streamId;

    public StreamRequestEvent(String streamId) {
        this.streamId = streamId;
    }

    @Override
    public void run() {
        Logger.d("StreamRequestEvent", "stream released: " + streamId);
    }
}
