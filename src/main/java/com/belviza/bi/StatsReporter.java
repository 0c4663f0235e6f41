package com.belviza.bi;

import com.belviza.base.log.Logger;

/**
 * Statistics of the user's settings, reported as BI records (logged, like the page reports).
 */
public class StatsReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    /** A custom server was read from USB storage. */
    public void reportCustomServer(String server) {
        Logger.debug("StatsReporter", new JsonBuilder().setTs(System.currentTimeMillis())
                .setOp("custom_server").setParam1(server).build());
    }
}
