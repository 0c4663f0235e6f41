package core;

import android.content.Context;

import com.ralredor.tvcore.ad.model.AdScreen;

/**
 * The ad the Right key shows on the screen, when the ad config gives one.
 */
public class ScreenAdManager {
    private static ScreenAdManager instance;
    public AdScreen adScreen;

    public static synchronized ScreenAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenAdManager();
        }
        return instance;
    }

    public boolean hasAd() {
        return adScreen != null;
    }

    public AdScreen getAdScreen() {
        return adScreen;
    }
}
