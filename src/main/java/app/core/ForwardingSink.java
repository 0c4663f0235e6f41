/*
 * Passes every ByteSink call (write, flush, close, getTimeout) unchanged to a delegate fixed at
 * construction, so subclasses override single methods to observe or change traffic.
 */
package app.core;

import okio.Timeout;

public abstract class ForwardingSink implements ByteSink {
    public final ByteSink delegate;

    public ForwardingSink(ByteSink delegate) {
        // A null delegate is rejected up front.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public void write(BufferSegment source, long byteCount) {
        this.delegate.write(source, byteCount);
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public Timeout getTimeout() {
        return this.delegate.getTimeout();
    }

    @Override
    public String toString() {
        // A subclass named X around a sink whose toString is "s" prints "X(s)".
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
