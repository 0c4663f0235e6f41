package com.ralredor.tvcore.live;

/**
 * Told by the player when a stream can't be played: it is invalid (a replacement picture stream is
 * wanted), it is being retried, or it failed for good.
 */
public interface AutoChangeListener {
    void onInvalid();

    void onRetry();

    void onFail();
}
