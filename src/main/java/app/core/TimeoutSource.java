/*
 * Tees a response body into a cache. Each read pulls bytes from the upstream source, copies just
 * those bytes into the cache sink and emits them. Reaching end of input closes the cache sink,
 * while a read failure or an early close aborts the CacheRequest. timedOut records that one of
 * these has happened, so none of them repeats.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Copies everything read into the sink and aborts the cache callback when reading fails
 * or the source is closed before it is exhausted.
 */
public class TimeoutSource implements Source {

    public final BufferedSource source;
    public final CacheRequest callback;
    public boolean timedOut;
    public final BufferedSink sink;
    public TimeoutSource(CacheInterceptor http, BufferedSource source, CacheRequest callback, BufferedSink sink) {
        this.source = source;
        this.callback = callback;
        this.sink = sink;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            long bytesRead;
            try {
                // lets the IOException handler compile although read declares no checked exception
                if (false) {
                    throw (IOException) null;
                }
                bytesRead = source.read(sink, byteCount);
            } catch (IOException e) {
                // Only the first failure aborts the cache; the exception still reaches the caller.
                if (!timedOut) {
                    timedOut = true;
                    callback.abort();
                }
                throw e;
            }
            if (bytesRead == -1L) {
                if (!timedOut) {
                    timedOut = true;
                    this.sink.close();
                }
                return -1L;
            }

            // The new bytes are the last bytesRead of the caller's buffer: with 100 bytes already
            // held and 40 read, copying starts at offset 100 and takes 40.
            sink.copyTo(this.sink.buffer(), sink.size() - bytesRead, bytesRead);
            this.sink.emit();
            return bytesRead;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() throws IOException {
        // Util.discard tries to drain the rest within 100 ms through read, which also feeds those
        // bytes to the cache; the entry is aborted only if that drain fails.
        if (!timedOut && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            timedOut = true;
            callback.abort();
        }
        source.close();
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
