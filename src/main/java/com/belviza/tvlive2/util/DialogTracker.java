package com.belviza.tvlive2.util;

import com.belviza.base.log.Logger;

/**
 * Counts the menu's clicks and keys by kind (statistics of the older version, written to the log).
 */
public class DialogTracker {

    private static final int[] COUNTS = new int[16];

    public static synchronized void track(int code) {
        if (code >= 0 && code < COUNTS.length) {
            COUNTS[code]++;
        }
        Logger.debug("DialogTracker", "event " + code);
    }
}
