package common;

/**
 * The keyword of the voice search whose results are on screen; empty when none.
 */
public class SearchCache {
    public static String keyword = "";
}
