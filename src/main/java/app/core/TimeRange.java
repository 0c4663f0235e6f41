/*
 * Holds the start and end of a time range as two long values.
 */
package app.core;

/**
 * 时间区域表示
 */
public class TimeRange {
    public long startTime;

    public long endTime;
}
