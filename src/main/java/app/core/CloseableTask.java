package app.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * A piece of work on a stream; run() executes it, then closes the stream it was given when
 * closeInput is set.
 */
public abstract class CloseableTask {
    public final Closeable closeable;
    public final boolean closeInput;

    public CloseableTask(Closeable closeable, boolean closeInput) {
        this.closeable = closeable;
        this.closeInput = closeInput;
    }

    public abstract Object execute();

    public Object run() {
        try {
            return execute();
        } finally {
            if (closeInput && closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
