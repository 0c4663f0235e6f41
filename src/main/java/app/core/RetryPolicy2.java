package app.core;

/**
 * 重试策略
 */
public class RetryPolicy2 implements RetryPolicy {

    /** The timeout in milliseconds */
    public int timeoutMs;
    /**
     * Retries made so far; starts at 0.
     */
    public int currentRetryCount;
    /** The maximum number of retries */
    public final int retryCount;
    /** The multiplier applied to the timeout */
    public final float backoffMultiplier;

    /**
     * Defaults: 2500 ms timeout, one retry, multiplier 1.0, which leaves the timeout unchanged
     * when applied.
     */
    public RetryPolicy2() {
        this(2500, 1, 1.0F);
    }

    /**
     * Creates a {@link RetryPolicy2} with the given timeout, retry count and
     * backoff multiplier.
     * 
     * @param initialTimeoutMs
     *            The initial timeout in milliseconds.
     * @param maxNumRetries
     *            The maximum number of retries.
     * @param backoffMultiplier
     *            The multiplier applied to the timeout.
     */
    public RetryPolicy2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super();
        this.timeoutMs = initialTimeoutMs;
        this.retryCount = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
