package com.belviza.tvlive2.exit;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A plain stand-in for the exit ad delivery (an ad service, not rebuilt): it has no ad to show,
 * so its response has no material and a show time of 0, and there is no ad picture.
 */
public class ExitAdAgent {

    private static ExitAdAgent instance;
    private final ExitAdResponse response = new ExitAdResponse();

    private ExitAdAgent() {
    }

    public static synchronized ExitAdAgent getInstance(Context context) {
        if (instance == null) {
            instance = new ExitAdAgent();
        }
        return instance;
    }

    public ExitAdResponse getResponse() {
        return response;
    }

    public Bitmap getAdBitmap() {
        return null;
    }
}
