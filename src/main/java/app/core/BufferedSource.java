/*
 * Declares the reads a buffered byte source offers, adding to BufferSource: lines and
 * whole-content strings, byte arrays and ByteStrings, signed big- and little-endian-named ints and
 * shorts, hexadecimal and decimal longs, single bytes, byte search, range comparison, skipping, an
 * exhausted check and an InputStream view.
 */
package app.core;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okio.ByteString;

/**
 * Buffered reads over a byte source. The fixed-length reads and require declare EOFException for
 * input that ends early.
 */
public interface BufferedSource extends BufferSource {
    String readUtf8Line(long limit);

    byte[] readByteArray();

    byte[] readByteArrayOfLength(long byteCount) throws EOFException;

    String readUtf8();

    String readString(Charset charset);

    ByteString readByteString(long byteCount);

    int readInt();

    int readIntLe();

    short readShort();

    short readShortLe();

    void skip(long byteCount);

    boolean exhausted();

    /**
     * Of the checks here, only require and readByteArrayOfLength declare EOFException.
     */
    void require(long byteCount) throws EOFException;

    Buffer buffer();

    InputStream inputStream();

    long readHexadecimalUnsignedLong();

    long readDecimalLong();

    boolean rangeEquals(long offset, ByteString bytes);

    long indexOf(byte b);

    byte readByte();
}
