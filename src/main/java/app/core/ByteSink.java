/*
 * Declares a closable, flushable byte destination that takes counted writes from a BufferSegment
 * and exposes a Timeout.
 */
package app.core;

import java.io.Closeable;

import okio.Timeout;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
   void write(BufferSegment source, long byteCount);

   @Override
   void flush();

   Timeout getTimeout();

   @Override
   void close();
}
