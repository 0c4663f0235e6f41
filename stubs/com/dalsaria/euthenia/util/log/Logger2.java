// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The SDK's log calls, handed to its logger (logcat).
package com.dalsaria.euthenia.util.log;

public class Logger2 {
    public static Logger3 logger = new AndroidLogger();

    public static void log(String tag, String msg) {
        logger.info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        logger.error(tag, String.valueOf(throwable), throwable);
    }
}
