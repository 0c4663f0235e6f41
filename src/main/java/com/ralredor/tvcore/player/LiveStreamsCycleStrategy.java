/*
 * Limits how many times live-stream playback may cycle: shouldCycle advances a count shared by
 * every instance and returns 1 until that count passes maxCycles, and reset zeroes it. Builder
 * supplies maxCycles, which defaults to 1.
 */
package com.ralredor.tvcore.player;

import app.core.Logger2;

public class LiveStreamsCycleStrategy {
    /**
     * Static, so all instances share and advance one count, and reset on any instance clears it
     * for all of them.
     */
    private static int cycleCount;
    private int maxCycles;
    private int cycleIndex;

    public LiveStreamsCycleStrategy() {
        this.maxCycles = 1;
        this.cycleIndex = 0;
    }

    public LiveStreamsCycleStrategy(Builder builder) {
        this.maxCycles = 1;
        // With setMaxCycles(3), the first three shouldCycle calls after reset return 1 and the
        // fourth returns 0.
        this.maxCycles = builder.maxCycles;
    }

    public static int getCycleCount() {
        Logger2.debug("PlayController", "sCycled:" + cycleCount);
        return cycleCount;
    }

    public void reset() {
        cycleCount = 0;
        this.cycleIndex = 0;
    }

    public int getCycleIndex() {
        return this.cycleIndex;
    }

    // Counts one more cycle; returns 1 while the count is within maxCycles, else 0.
    @LiveCycleStrategyResult
    public int shouldCycle() {
        cycleCount++;
        if (cycleCount <= this.maxCycles) {
            return 1;
        }
        return 0;
    }

    @interface LiveCycleStrategyResult {
    }

    public static class Builder {
        int maxCycles;

        public Builder() {
            this.maxCycles = 1;
        }

        public Builder setMaxCycles(int val) {
            this.maxCycles = val;
            return this;
        }

        public LiveStreamsCycleStrategy build() {
            return new LiveStreamsCycleStrategy(this);
        }
    }
}
