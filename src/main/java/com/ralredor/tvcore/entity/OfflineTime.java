package com.ralredor.tvcore.entity;

/**
 * A time window in which an offline programme is active, as server times (ms).
 */
public class OfflineTime {
    public long startTime;
    public long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
