/*
 * Collects log bytes in an in-memory GZIP stream and hands them out as compressed blocks. getSize
 * reports the uncompressed bytes written since the last drain or clear. drain finishes the stream,
 * returns its output as one complete GZIP member and starts a fresh stream, while clear discards
 * everything.
 */
package com.ralrebex.log.log.memoryfile;

import com.ralrebex.log.utils.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public class MemoryLogCache {
    public static final String TAG = "MemoryCache";
    public GZIPOutputStream gzipStream = null;
    public ByteArrayOutputStream buffer;
    /**
     * Counts input bytes, not compressed output; writing 1,000 bytes reports 1,000 even if far
     * fewer are buffered.
     */
    public AtomicInteger bytesWritten = new AtomicInteger();

    public MemoryLogCache() {
        buffer = new ByteArrayOutputStream();
        try {
            gzipStream = new GZIPOutputStream(buffer);
        } catch (IOException e) {
            LogUtil2.logError(TAG, e);
        }
    }

    public void write(byte[] byteArr) {
        try {
            gzipStream.write(byteArr);
            bytesWritten.addAndGet(byteArr.length);
        } catch (IOException e) {
            LogUtil2.logError(TAG, e);
        } catch (Exception e) {
            LogUtil2.logError(TAG, e);
        }
    }

    public int getSize() {
        return bytesWritten.get();
    }

    public byte[] drain() {
        byte[] data;
        LogUtil2.d(TAG, "take");
        if (gzipStream != null) {
            try {
                // Finishing writes the GZIP trailer, so the returned bytes decompress on their
                // own.
                gzipStream.finish();
                gzipStream.close();
            } catch (IOException e) {
                LogUtil2.logError(TAG, e);
            }

            try {
                data = buffer.toByteArray();
                bytesWritten.set(0);
                buffer.reset();
                // The new stream writes a fresh GZIP header into the reset buffer, ready for the
                // next write.
                gzipStream = new GZIPOutputStream(buffer);
                return data;
            } catch (Exception e) {
                LogUtil2.logError(TAG, e);
            }
        }
        // Null when there is no stream or taking the bytes fails.
        return null;
    }

    public void clear() {
        LogUtil2.d(TAG, "clean");
        if (gzipStream != null) {
            try {
                gzipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Buffered data is discarded, not returned.
        buffer.reset();
        bytesWritten.set(0);
        gzipStream = null;
        try {
            gzipStream = new GZIPOutputStream(buffer);
        } catch (IOException e) {
            LogUtil2.logError(TAG, e);
        }
    }
}
