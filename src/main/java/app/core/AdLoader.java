package app.core;

import android.app.Activity;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.SplashAdInfo;
import com.ralredor.tvcore.net.JsonUtil;

import java.util.List;

/**
 * The app's own boot ads: the startup list of the ad config, kept for the next launch, and the ad
 * of it that may show now.
 */
public class AdLoader {
    public final Activity activity;
    /** Also use a config that arrives during this launch; off, it only serves the next one. */
    public boolean isAutoLoad = true;
    public AdLoadListener adLoadListener;
    public volatile boolean cacheReady;
    public List<SplashAdInfo> cache;
    /** The view that shows the ad now. */
    public SplashAdView adView;
    public HouseAdCallback listener;
    public final PrefStore prefs;

    public AdLoader(Activity activity) {
        this.activity = activity;
        this.prefs = new PrefStore(activity, "BOOT_AD_CONFIG", 0);
    }

    /**
     * The first ad whose time window holds now; null without one.
     */
    public SplashAdInfo getSplashAd(List<SplashAdInfo> ads) {
        if (ads == null) {
            return null;
        }
        for (SplashAdInfo ad : ads) {
            if (ad != null && ad.isValidEndTime() && (ad.isPic() || ad.isVideo())) {
                return ad;
            }
        }
        return null;
    }

    public List<SplashAdInfo> loadCache() {
        String json = prefs.preferences.getString("startup_ads", "");
        try {
            return StringUtils2.isEmpty(json) ? null : JsonUtil.fromJsonList(json, SplashAdInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the kept boot ads into the cache, for the splash to show without waiting.
     */
    public void loadData() {
        cache = loadCache();
        cacheReady = true;
    }

    public void saveCache(List<SplashAdInfo> ads) {
        prefs.editor.putString("startup_ads", ads == null ? "" : JsonUtil.toJson(ads)).apply();
    }

    /**
     * Takes the startup ads of each ad config the app receives.
     */
    public static class AdLoadListener implements AdListenerRegistry.AdListener {
        public final AdLoader loader;

        public AdLoadListener(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAd(int type, Ad ad) {
            if (type != 1 || ad == null) {
                return;
            }
            loader.saveCache(ad.getStartup());
            if (loader.isAutoLoad) {
                loader.cache = ad.getStartup();
                loader.cacheReady = true;
            }
        }
    }
}
