package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Forwards each chunk read from delegate into target and closes target at end of stream.
 */
public class TimeoutForwardingSource implements BufferSource {//超时转发源
    public final BufferedSource delegate;
    public final TimeoutListener timeoutListener;
    public final BufferedSink target;
    /**
     * Set by the first error, end of stream or close, so onTimeout or target.close runs at most
     * once.
     */
    public boolean closed;

    public TimeoutForwardingSource(TimeoutConfig timeoutConfig, BufferedSource delegate, TimeoutListener timeoutListener, BufferedSink target) {
        this.delegate = delegate;
        this.timeoutListener = timeoutListener;
        this.target = target;
    }

    @Override
    public long read(BufferSegment sink, long byteCount) throws IOException {
        long bytesRead;
        try {
            bytesRead = this.delegate.read(sink, byteCount);
        } catch (IOException e) {
            if (!this.closed) {
                this.closed = true;
                ((HttpCache.TimeoutCallback) this.timeoutListener).onTimeout();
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
            // The new bytes are the last bytesRead bytes of sink. Example: if sink holds 100 bytes
            // after reading 30, copying starts at offset 70.
            sink.copyTo(this.target.buffer(), sink.size - bytesRead, bytesRead);
            this.target.emit();
            return bytesToSend;
        }
    }

    @Override
    public void close() throws IOException {
        // If the stream has not finished, it tries to drain it within 100 ms and reports a timeout
        // if that fails. The delegate is closed either way.
        if (!this.closed && !HttpUtil.discard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            ((HttpCache.TimeoutCallback) this.timeoutListener).onTimeout();
        }

        this.delegate.close();
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }
}
