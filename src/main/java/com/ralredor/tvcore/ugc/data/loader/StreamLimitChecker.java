package com.ralredor.tvcore.ugc.data.loader;

import android.content.Context;

/**
 * The style of the picture shown for a source-limited stream: black when the limit config asks
 * for it. No limit config is loaded in this version, so getInstance answers null and callers use
 * the white picture.
 */
public class StreamLimitChecker {
    private static StreamLimitChecker instance;
    private boolean blackStyle;

    public static StreamLimitChecker getInstance(Context context) {
        return instance;
    }

    public boolean isBlackStyle() {
        return blackStyle;
    }
}
