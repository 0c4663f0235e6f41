/*
 * Fetches an ad's video into a cache file, reusing one already on disk, and returns that file or
 * null; onPostExecuteSafely then records the ad when a file came back and moves the manager on to
 * its next ad.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvcore.ad.model.SplashAdInfo;

import java.io.File;

/** 视频加载 */
public class SplashVideoLoader extends AsyncTaskBase {

    public final SplashAdManager manager;
    public final SplashAdInfo adInfo;

    public SplashVideoLoader(SplashAdManager manager, SplashAdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public Object doInBackgroundSafely() {
        File f = null;
        try {
            String cacheUrl = Utils.getCachePath(manager.context, adInfo.getVideoUrl());
            // An empty cache path skips the fetch entirely, so null is returned.
            if (!TextUtils.isEmpty(cacheUrl)) {
                f = new File(cacheUrl);
                if (!f.exists()) {
                    f = Utils.downloadFile(adInfo.getVideoUrl(), cacheUrl);
                }
            }
        } catch (Throwable ex) {
            // If the download throws, f still points at the cache path, so that file is deleted
            // and null is returned instead.
            if (f != null) f.delete();
            f = null;
        }
        return f;
    }

    @Override
    public void onPostExecuteSafely(Object result) {
        File cacheFile = (File) result;
        try {
            Log.i("SplashAdManager", "onLoadingComplete:" + cacheFile);
            // The ad is recorded only when a file was obtained, but the next ad is requested
            // either way.
            if (cacheFile != null) SplashAdManager.recordShownAd(manager, adInfo);
            manager.downloadAd(manager.nextAdToShow());
        } catch (Throwable ex) {
        }
    }
}
