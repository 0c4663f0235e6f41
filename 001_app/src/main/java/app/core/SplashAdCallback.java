package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.AdConfigInfo;
import com.ralredor.tvcore.ad.model.Drainage;
import com.ralredor.tvcore.ad.model.SplashAdInfo;
import com.ralredor.tvcore.ad.splash.model.AdSplashDrainage;
import com.ralredor.tvcore.ad.splash.model.AdSplashDrainageResponse;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class SplashAdCallback extends HttpClient2.HttpCallback {
    public final SplashAdManager manager;

    public SplashAdCallback(SplashAdManager manager) {
        this.manager = manager;
    }

    /**
     * Clears the boot ad source and the drainages. The null list leaves the current splash ads
     * untouched.
     */
    public final void resetAds() {
        updateBootAdSource(null);
        updateSplashAds(null);
        manager.drainages = null;
    }

    public final void applyDrainage(AdSplashDrainage drainage) {
        if (drainage == null) {
            resetAds();
            return;
        }
        updateBootAdSource(drainage.getStartupGroup());
        updateSplashAds(drainage.getStartup());
        List<Drainage> drainages = drainage.getDrainage();
        manager.drainages = drainages;
    }

    /**
     * Null or empty lists are ignored, so whatever ads were set before stay in place.
     */
    public final void updateSplashAds(List<SplashAdInfo> splashAds) {
        if (splashAds != null && splashAds.size() > 0) {
            SplashAdManager adManager = manager;
            adManager.splashAds = splashAds;
            List<SplashAdInfo> cachedAds = adManager.cachedSplashAds;
            if (cachedAds != null && cachedAds.size() > 0) {
                List<SplashAdInfo> newAds = adManager.splashAds;
                if (newAds != null && newAds.size() > 0) {
                    // Drop the stored keys of cached ads that are no longer in the new list
                    for (SplashAdInfo info : adManager.cachedSplashAds) {
                        if (adManager.splashAds.contains(info) || adManager.startAdKeys == null) {
                            continue;
                        }
                        // Stored keys are the ad's hashCode as decimal text, so removal relies on
                        // SplashAdInfo equals and hashCode.
                        String key = String.valueOf(info.hashCode());
                        adManager.startAdKeys.remove(key);
                    }
                    Set<String> startAdKeys = adManager.startAdKeys;
                    if (startAdKeys != null) {
                        // The pruned set is written back even when nothing was removed.
                        adManager.preferences.putStringSet("START_AD_KEY", startAdKeys);
                    }
                }
            }
            List<SplashAdInfo> currentAds = adManager.splashAds;
            if (currentAds != null && currentAds.size() > 0) {
                // An ad is selected and prepared only after the list has been replaced.
                adManager.prepareSplashAd(adManager.selectSplashAd());
            }
        }
    }

    public final void updateBootAdSource(AdConfigInfo info) {
        // A missing config and an empty list both store "" as the source.
        if (info == null) {
            PrefStore preferences = manager.preferences;
            if (preferences != null) {
                preferences.editor.putString("boot_ad_list_from", "").apply();
            }
            return;
        }
        if (info.getAdConfigList() != null && !info.getAdConfigList().isEmpty()) {
            SplashAdManager adManager = manager;
            List<String> adConfigList = info.getAdConfigList();
            PrefStore preferences = adManager.preferences;
            if (preferences != null) {
                // List text such as "[a, b]" becomes "a,b". Spaces inside entries are stripped as
                // well.
                String value = adConfigList.toString().replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", "");
                preferences.editor.putString("boot_ad_list_from", value).apply();
            }
        } else {
            PrefStore preferences = manager.preferences;
            if (preferences != null) {
                preferences.editor.putString("boot_ad_list_from", "").apply();
            }
        }
    }

    @Override
    public void onResponseSafely(HttpCall call, HttpResponse response) {
        String json = response.body.string();
        if (TextUtils.isEmpty(json)) {
            resetAds();
            HttpClient2.logByLevel(0, "SplashAdManager", "net null1");
            return;
        }
        AdSplashDrainageResponse adResponse = null;
        try {
            adResponse = JsonUtil.fromJson(json, AdSplashDrainageResponse.class);
            // Only a parsed response with errCode 0 and data is cached. A parsed error response
            // overwrites the cache with a serialized empty string.
            if (adResponse != null && adResponse.getErrCode() == 0 && adResponse.getData() != null) {
                String datas = JsonUtil.toJson(adResponse.getData());
                manager.writeCache(datas);
                HttpClient2.logByLevel(0, "SplashAdManager", "net success");
            } else if (adResponse != null) {
                manager.writeCache(JsonUtil.toJson(""));
                HttpClient2.logByLevel(0, "SplashAdManager", "net null2");
            }
        } catch (AppException e) {
            HttpClient2.logByLevel(0, "SplashAdManager", "net fail");
            AppLogger.error("SplashAdManager", "net:" + e);
        } finally {
            // Runs on every path. A parse failure or missing data resets the ads; otherwise the
            // data is applied even if caching threw.
            applyDrainage(adResponse == null ? null : adResponse.getData());
        }
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        // A network failure clears the same state as an empty body.
        resetAds();
        HttpClient2.logByLevel(0, "SplashAdManager", "net fail");
        AppLogger.error("SplashAdManager", "net:" + e);
    }
}
