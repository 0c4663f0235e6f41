package com.ralrebex.localserver.logchecker;

import com.ralrebex.device.utils.LogUtils;

import java.util.ArrayDeque;

/**
 * Keeps the latest check points of the local server and its cloud connection (a code and a note
 * each) for the device id set by setUUID.
 */
public class LogChecker {

    public static final String TAG = "LogChecker";
    public static final int MAX_ENTRIES = 100;
    public static final LogChecker ourInstance = new LogChecker();

    public long uuid;
    public final ArrayDeque<String> entries = new ArrayDeque<>();

    public static LogChecker instance() {
        return ourInstance;
    }

    public synchronized void setUUID(long uuid) {
        this.uuid = uuid;
    }

    public synchronized void push(int code, String note) {
        if (entries.size() >= MAX_ENTRIES) {
            entries.removeFirst();
        }
        String entry = System.currentTimeMillis() + "|" + uuid + "|" + code + "|" + note;
        entries.addLast(entry);
        LogUtils.d(TAG, entry);
    }
}
