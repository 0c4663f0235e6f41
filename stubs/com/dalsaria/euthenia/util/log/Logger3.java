// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The SDK's logger: AndroidLogger and ConsoleLogger (in the
// tree) write it to logcat or the console.
package com.dalsaria.euthenia.util.log;

public interface Logger3 {
    void info(String tag, String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void warn(String tag, String msg);

    void verbose(String tag, String msg);

    void wtf(String tag, String msg);

    void info(String tag, String msg, Throwable throwable);

    void debug(String tag, String msg, Throwable throwable);

    void error(String tag, String msg, Throwable throwable);

    void warn(String tag, String msg, Throwable throwable);

    void verbose(String tag, String msg, Throwable throwable);

    void wtf(String tag, String msg, Throwable throwable);

    void warn(String tag, Throwable throwable);

    void wtf(String tag, Throwable throwable);

    void logWithThreadId(String msg);
}
