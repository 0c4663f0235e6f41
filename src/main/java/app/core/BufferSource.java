/*
 * A closeable source that reads bytes into a Buffer, with a timeout.
 */
package app.core;

import java.io.Closeable;

import okio.Timeout;

public interface BufferSource extends Closeable {
	long read(Buffer sink, long byteCount);
	Timeout timeout();
	@Override
	void close();
}
