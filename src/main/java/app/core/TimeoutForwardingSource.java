/*
 * Tees a response body into a cache. Each read pulls from the delegate into the caller's buffer,
 * copies just the new bytes into the cache sink and emits them. End of input closes the sink,
 * while a read error or an undrained close aborts the cache request. The closed flag makes sure
 * only one of these ever happens.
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

public class TimeoutForwardingSource implements Source {//超时转发源
    public final BufferedSource delegate;
    public final CacheRequest timeoutListener;
    public final BufferedSink target;
    public boolean closed;

    public TimeoutForwardingSource(CacheInterceptor timeoutConfig, BufferedSource delegate, CacheRequest timeoutListener, BufferedSink target) {
        this.delegate = delegate;
        this.timeoutListener = timeoutListener;
        this.target = target;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead;
        try {
            bytesRead = this.delegate.read(sink, byteCount);
        } catch (IOException e) {
            if (!this.closed) {
                this.closed = true;
                this.timeoutListener.abort();
            }

            throw e;
        }

        if (bytesRead == -1L) {
            if (!this.closed) {
                this.closed = true;
                this.target.close();
            }

            return -1L;
        } else {
            long bytesToSend = bytesRead;
            // The new bytes are the last bytesRead bytes of sink: e.g. 100 bytes held plus 50 read
            // gives size 150, so copying starts at offset 100.
            sink.copyTo(this.target.buffer(), sink.size() - bytesRead, bytesRead);
            this.target.emit();
            return bytesToSend;
        }
    }

    @Override
    public void close() throws IOException {
        // Tries to drain the rest within 100 ms so the entry can finish; if that fails, the cache
        // write is aborted.
        if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.timeoutListener.abort();
        }

        this.delegate.close();
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }
}
