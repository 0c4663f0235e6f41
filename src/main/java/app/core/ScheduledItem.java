/*
 * Declares comparable items that expose a ChronologyBase schedule and a long timestamp.
 */
package app.core;

public interface ScheduledItem extends Comparable<ScheduledItem> {
    ChronologyBase getSchedule();
    long getTimestamp();
}
