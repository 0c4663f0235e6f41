/*
 * okio-style source contract: read into a Buffer, close without a checked exception, and expose a
 * Timeout.
 */
package app.core;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;

public interface Source extends Closeable{
    long read(Buffer sink, long byteCount);

    @Override
    void close();

    Timeout timeout();
}
