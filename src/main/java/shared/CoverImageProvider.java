package shared;

import common.PrefsHelper;

/**
 * The cover shown over the player while a channel loads.
 */
public class CoverImageProvider {
    private static final CoverImageProvider instance = new CoverImageProvider();

    public static CoverImageProvider getInstance() {
        return instance;
    }

    public String getCoverUrl() {
        return PrefsHelper.app().getString("cover_url", "");
    }
}
