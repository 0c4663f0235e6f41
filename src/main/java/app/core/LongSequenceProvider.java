/*
 * Passes each retry-delay request unchanged to the source's getOffset, with both retry counters in
 * the same order, so the delay is whatever the source returns.
 */
package app.core;

/**
 * Adapts an {@link OffsetProvider} to {@link RetryDelayCalculator.Stub}.
 */
public final class LongSequenceProvider extends RetryDelayCalculator.Stub {
    public final OffsetProvider source;

    public LongSequenceProvider(OffsetProvider source) {
        this.source = source;
    }

    @Override
    public long getRetryDelay(int nextRetry, int retryCount) {
        return source.getOffset(nextRetry, retryCount);
    }
}
