package app.core;

import com.ralredor.tvcore.discovery.entity.BannerEntity;

/**
 * The banner chosen on the album screen; cleared when the album QR code is loaded again.
 */
public class BannerState {
    public static BannerEntity selected;
}
