package com.belviza.tvlive2.util;

/**
 * State of the older version's live screen shared by its parts.
 */
public class AppState {
    /**
     * The menu has not been opened with OK yet.
     */
    public static boolean isFirstMenuShow = true;
}
