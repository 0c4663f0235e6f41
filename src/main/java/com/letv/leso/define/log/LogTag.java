package com.letv.leso.define.log;

/**
 * Tags of the screens' debug log.
 */
public final class LogTag {
    public static final String LesoSearchBoard = "LesoSearchBoard";
    public static final String LesoDetailActivity = "LesoDetailActivity";

    private LogTag() {
    }
}
