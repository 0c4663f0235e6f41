package com.ralrebex.log.log.memoryfile;

import com.ralrebex.log.log.LogBuffer;
import com.ralrebex.log.log.LogCallback;
import com.ralrebex.log.utils.LogUtil2;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gzips the lines of one tag in memory (MemoryLogCache) and appends them to the tag's log file
 * (LogFileStore) on flush, or once 64 KB are written, on its own thread.
 */
public class MappedLogBuffer implements LogBuffer {

    public static final String TAG = "MappedLogBuffer";
    public static final int FLUSH_SIZE = 64 * 1024;

    public final String tag;
    public final MemoryLogCache cache = new MemoryLogCache();
    public final ExecutorService writer = Executors.newSingleThreadExecutor();
    public volatile boolean started;

    public MappedLogBuffer(String tag) {
        this.tag = tag;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void write(final String log) {
        if (!started || log == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                cache.write(log.getBytes(Charset.forName("UTF-8")));
                if (cache.getSize() >= FLUSH_SIZE) {
                    drainToFile();
                }
            }
        });
    }

    @Override
    public void flush(final LogCallback<Void> callback) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                drainToFile();
                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        });
    }

    @Override
    public void stop() {
        started = false;
    }

    private void drainToFile() {
        if (cache.getSize() <= 0) {
            return;
        }
        byte[] data = cache.drain();
        if (data != null) {
            LogUtil2.log(TAG, "flush " + data.length + " bytes of " + tag);
            LogFileStore.writeCachedToFile(tag, data);
        }
    }
}
