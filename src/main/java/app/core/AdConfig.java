package app.core;

/**
 * An ad as the ad downloader sees it (NullAdInfo is the empty one).
 */
public interface AdConfig {
    int getType();

    String getId();

    boolean isVisible();

    boolean isEnabled();

    String getExtra();

    String getClickUrl();

    Object getData();

    String getTitle();

    String getVideoUrl();

    String getTrackUrl();

    boolean isSkippable();

    String getStartDate();

    String getPosition();

    String getName();

    String getImageUrl();

    String getVersion();

    String getDeepLink();

    String getSource();

    boolean isClickable();

    String getPackageName();

    String getDownloadUrl();

    String getButtonText();

    String getTag();

    String getDescription();

    String getIconUrl();

    String getEndDate();
}
