/*
 * okio Timeout whose shown overrides all pass straight through to a wrapped delegate. Timeouts and
 * deadlines set through these methods therefore live on the delegate, and reads through them
 * report the delegate's state.
 */
package app.core;

import okio.Timeout;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout
extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        // Rejects null at construction, so the forwarding methods below never hit a null delegate.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public Timeout clearTimeout() {
        // Returns the delegate, not this object, so calls chained on the result act on the
        // delegate directly.
        return this.delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit timeUnit) {
        return this.delegate.timeout(timeout, timeUnit);
    }

    @Override
    public void throwIfReached() throws java.io.IOException {
        this.delegate.throwIfReached();
    }
}
