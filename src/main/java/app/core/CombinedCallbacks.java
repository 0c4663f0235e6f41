/*
 * Merges the player's event, status, progress and result callbacks into one type, so a single
 * object can receive all four.
 */
package app.core;

public interface CombinedCallbacks
        extends PlayerHolder.EventCallback, PlayerHolder.StatusCallback, PlayerHolder.ProgressCallback, PlayerHolder.ResultCallback {
}
