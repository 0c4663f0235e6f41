package com.ralredor.tvcore.ad.hot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The hot-channel banner ad shown over the player after a channel change or an invalid stream.
 * Its ads come from the ad service, a plain stand-in that has none, so the banner stays hidden.
 */
public class AdBannerManager {
    private static final AdBannerManager instance = new AdBannerManager();
    private ViewGroup container;

    public static AdBannerManager getInstance() {
        return instance;
    }

    /**
     * mode 1 after a channel change, 2 after an invalid stream.
     */
    public void show(ViewGroup container, int mode) {
        this.container = container;
    }

    public void clear() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Opens what the banner points to.
     */
    public void jump(Activity activity) {
    }
}
