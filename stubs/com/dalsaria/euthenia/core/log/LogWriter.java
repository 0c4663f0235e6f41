// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The SDK's log file writer: here each line goes to logcat.
package com.dalsaria.euthenia.core.log;

import android.util.Log;

public class LogWriter {
    private static final LogWriter instance = new LogWriter();

    public static LogWriter getInstance() {
        return instance;
    }

    public void write(String line) {
        Log.i("Euthenia", line);
    }
}
