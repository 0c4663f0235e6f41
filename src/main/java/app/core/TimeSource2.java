/*
 * Exposes a start time, an end time and an elapsed duration.
 */
package app.core;

public interface TimeSource2 {
    long getStartTime();

    long getEndTime();

    long getElapsed();
}
