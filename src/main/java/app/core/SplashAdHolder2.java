/*
 * Pairs a SplashAdManager with one SplashAdInfo as a SplashAdItem. Both references are fixed at
 * construction.
 */
package app.core;

import com.ralredor.tvcore.ad.model.SplashAdInfo;

public class SplashAdHolder2 implements SplashAdItem {
    public final SplashAdManager owner;
    public final SplashAdInfo info;

    public SplashAdHolder2(SplashAdManager splashAdManager, SplashAdInfo splashAdInfo) {
        this.owner = splashAdManager;
        this.info = splashAdInfo;
    }
}
