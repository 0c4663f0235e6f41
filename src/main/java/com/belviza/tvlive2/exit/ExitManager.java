package com.belviza.tvlive2.exit;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The exit prompt's document as the server (or its cache) last gave it. Until one arrives the
 * exit dialog keeps its own texts.
 */
public class ExitManager {

    private static final ExitManager INSTANCE = new ExitManager();

    private volatile ExitResponse exitResponse;
    private volatile boolean updated;

    public static ExitManager getInstance() {
        return INSTANCE;
    }

    public ExitResponse getExitResponse() {
        return exitResponse;
    }

    /**
     * Keeps the document; its QR picture is fetched ahead when the image loader is set up.
     */
    public void setExitResponse(ExitResponse response, Context context) {
        exitResponse = response;
        ImageLoader loader = ImageLoader.getInstance();
        if (response != null && !TextUtils.isEmpty(response.getExitQr()) && loader.isInited()) {
            loader.loadImage(response.getExitQr(), null);
        }
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /** Whether a document arrived, so that the dialog shows its texts. */
    public boolean isEnabled() {
        return updated;
    }
}
