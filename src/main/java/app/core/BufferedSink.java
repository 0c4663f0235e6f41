/*
 * Declares a sink that holds its own Buffer and offers chained write methods for bytes,
 * ByteStrings, numbers and UTF-8 text. Its emit and flush methods push the buffered data onward.
 */
package app.core;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;

public interface BufferedSink extends Sink {
    Buffer buffer();

    BufferedSink emit();

    @Override
    void flush();

    long writeAll(Source source);

    BufferedSink write(byte[] source);

    BufferedSink write(ByteString byteString);

    BufferedSink writeByte(int b);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);
}
