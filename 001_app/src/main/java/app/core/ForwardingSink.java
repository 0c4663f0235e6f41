package app.core;

/**
 * Sink that passes every call to delegate; subclasses override single methods to intercept. A null
 * delegate is rejected at construction.
 */
public abstract class ForwardingSink implements Sink {
    public final Sink delegate;

    public ForwardingSink(Sink delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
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
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public String toString() {
        // Example: a subclass named MySink prints as "MySink(" + delegate.toString() + ")".
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
