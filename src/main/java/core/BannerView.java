package core;

/**
 * The cover banner, animated by a BannerAnimator.
 */
public class BannerView extends BannerAnimator {
}
