package app.core;

/**
 * Gives the delay before a download's next retry (LongSequenceProvider hands it on as
 * RetryDelayCalculator).
 */
public interface OffsetProvider {
    long getOffset(int nextRetry, int retryCount);
}
