package com.belviza.tvlive2.utils;

import com.belviza.base.log.Logger;

/**
 * Logs the user's actions in the settings dialogs by number (8: a custom server dialog button).
 */
public class ActionLogger {

    public static void logAction(int action) {
        Logger.info("ActionLogger", "action: " + action);
    }
}
