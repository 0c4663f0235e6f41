package core;

/**
 * The page and source names of the jumps the screen makes.
 */
public class JumpConstants {
    public static final String PAGE_TYPE = "ad_page";
    public static final String FROM_PREFIX = "live_ad_";
}
