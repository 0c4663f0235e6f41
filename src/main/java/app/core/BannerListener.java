package app.core;

/**
 * Told when the flow banner (BannerAdView) has given up focus.
 */
public interface BannerListener {
    void onFocusCleared();
}
