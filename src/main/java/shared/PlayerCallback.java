package shared;

/**
 * Told when an ad before the channel shows its progress.
 */
public interface PlayerCallback {
    void onShowProgress();
}
