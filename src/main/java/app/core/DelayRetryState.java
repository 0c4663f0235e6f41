/*
 * Four states of a delayed retry, from none through waiting and downloading to downloaded.
 */
package app.core;

public enum DelayRetryState {
    DELAY_RETRY_NONE,
    DELAY_RETRY_WAITING,
    DELAY_RETRY_DOWNLOADING,
    DELAY_RETRY_DOWNLOADED
}
