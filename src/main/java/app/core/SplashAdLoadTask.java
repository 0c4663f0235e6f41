package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.SplashAdInfo;

/**
 * Reads the kept boot ads off the main thread, then shows the one for now in the container, or
 * tells the callback there is none.
 */
public class SplashAdLoadTask implements Runnable {
    public final AdLoader loader;
    public final HouseAdCallback callback;
    public final FrameLayout container;

    public SplashAdLoadTask(AdLoader loader, HouseAdCallback callback, FrameLayout container) {
        this.loader = loader;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void run() {
        loader.cache = loader.loadCache();
        loader.cacheReady = true;
        final SplashAdInfo info = loader.getSplashAd(loader.cache);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    callback.onResult(null, "无广告");
                    return;
                }
                loader.listener = callback;
                SplashAdView view = new SplashAdView(loader.activity, R.layout.ad_splash, container);
                loader.adView = view;
                view.callback = callback;
                view.show(info);
            }
        });
    }
}
