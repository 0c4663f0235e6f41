package app.core;

import com.ralredor.tvcore.discovery.entity.BannerEntity;

/**
 * Told when the album banners arrive: the first banner, at index 0.
 */
public interface BannerCallback {
    void onBannerChanged(BannerEntity bannerEntity, int index);
}
