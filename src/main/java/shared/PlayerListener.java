package shared;

/**
 * The song station's dialogs and recommendations.
 */
public interface PlayerListener {
    void onAutoPlayChanged(boolean autoPlay);

    void onSongHotDismissed();

    boolean tryShowRecommend();
}
