package app.core;

/**
 * A sink with its own buffer. The write methods return a BufferedSink so calls can be chained.
 */
public interface BufferedSink extends Sink {
    Buffer2 buffer();

    BufferedSink emit();

    @Override
    void flush();

    long writeAll(Source source);

    BufferedSink write(byte[] source);

    BufferedSink write(ByteString2 byteString);

    BufferedSink writeByte(int b);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);
}
