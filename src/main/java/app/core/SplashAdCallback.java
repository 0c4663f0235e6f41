/*
 * Handles the network response for the splash-ad configuration. A successful response is
 * serialized back to JSON and cached through the manager, then applied. Applying a response saves
 * the boot-ad source list to preferences and replaces the manager's ad list. It also prunes and
 * persists the start-ad keys of cached ads that were dropped, starts downloading the next ad, and
 * stores the drainage list. An empty body or a transport failure resets the source preference and
 * drainages.
 */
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

import okhttp3.Call;
import okhttp3.Response;

public class SplashAdCallback extends NetLogUtils.SafeCallback {
    public final SplashAdManager manager;

    public SplashAdCallback(SplashAdManager manager) {
        this.manager = manager;
    }

    /**
     * updateSplashAds ignores null, so a reset clears the source preference and drainages but
     * leaves manager.ads as it was.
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

    public final void updateSplashAds(List<SplashAdInfo> splashAds) {
        // A null or empty list leaves the current ads, pending ads and stored keys untouched.
        if (splashAds != null && splashAds.size() > 0) {
            SplashAdManager adManager = manager;
            adManager.ads = splashAds;
            List<SplashAdInfo> cachedAds = adManager.pendingAds;
            if (cachedAds != null && cachedAds.size() > 0) {
                List<SplashAdInfo> newAds = adManager.ads;
                if (newAds != null && newAds.size() > 0) {
                    // Drop the stored keys of cached ads that are no longer in the new list
                    for (SplashAdInfo info : adManager.pendingAds) {
                        if (adManager.ads.contains(info) || adManager.startAdKeys == null) {
                            continue;
                        }
                        String key = String.valueOf(info.hashCode());
                        adManager.startAdKeys.remove(key);
                    }
                    Set<String> startAdKeys = adManager.startAdKeys;
                    if (startAdKeys != null) {
                        // The set is written back under START_AD_KEY even when nothing was
                        // removed.
                        adManager.preference.editor.putStringSet("START_AD_KEY", startAdKeys).apply();
                    }
                }
            }
            List<SplashAdInfo> currentAds = adManager.ads;
            if (currentAds != null && currentAds.size() > 0) {
                // Runs after the list is replaced, so nextAdToShow chooses from the new ads.
                adManager.downloadAd(adManager.nextAdToShow());
            }
        }
    }

    public final void updateBootAdSource(AdConfigInfo info) {
        if (info == null) {
            PrefStore preferences = manager.preference;
            if (preferences != null) {
                preferences.editor.putString("boot_ad_list_from", "").apply();
            }
            return;
        }
        // A null or empty config list clears the stored source, the same as a null info.
        if (info.getAdConfigList() != null && !info.getAdConfigList().isEmpty()) {
            SplashAdManager adManager = manager;
            List<String> adConfigList = info.getAdConfigList();
            PrefStore preferences = adManager.preference;
            if (preferences != null) {
                // List.toString gives "[x, y]", and stripping spaces and brackets leaves "x,y";
                // spaces inside entries are removed too.
                String value = adConfigList.toString().replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", "");
                preferences.editor.putString("boot_ad_list_from", value).apply();
            }
        } else {
            PrefStore preferences = manager.preference;
            if (preferences != null) {
                preferences.editor.putString("boot_ad_list_from", "").apply();
            }
        }
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws IOException {
        // The body can be read only once, so it is kept as a string.
        String json = response.body().string();
        if (TextUtils.isEmpty(json)) {
            resetAds();
            DeviceLogHelper.logByLevel(0, "SplashAdManager", "net null1");
            return;
        }
        AdSplashDrainageResponse adResponse = null;
        try {
            adResponse = JsonUtil.fromJson(json, AdSplashDrainageResponse.class);
            // Only errCode 0 with non-null data caches the data; any other parsed response
            // overwrites the cache with the JSON of an empty string.
            if (adResponse != null && adResponse.getErrCode() == 0 && adResponse.getData() != null) {
                String datas = JsonUtil.toJson(adResponse.getData());
                manager.writeCache(datas);
                DeviceLogHelper.logByLevel(0, "SplashAdManager", "net success");
            } else if (adResponse != null) {
                manager.writeCache(JsonUtil.toJson(""));
                DeviceLogHelper.logByLevel(0, "SplashAdManager", "net null2");
            }
        } catch (AppException e) {
            DeviceLogHelper.logByLevel(0, "SplashAdManager", "net fail");
            AppLogger.error("SplashAdManager", "net:" + e);
        } finally {
            // Runs on every path, and applies the data whenever it is present, even when errCode
            // is non-zero and the cache was just overwritten.
            applyDrainage(adResponse == null ? null : adResponse.getData());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure is handled like an empty body and leaves the cache untouched.
        resetAds();
        DeviceLogHelper.logByLevel(0, "SplashAdManager", "net fail");
        AppLogger.error("SplashAdManager", "net:" + e);
    }
}
