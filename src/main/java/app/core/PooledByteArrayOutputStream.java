package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A ByteArrayOutputStream whose buffers come from a ByteArrayPool and go back to it when it
 * grows or is closed.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public static final int DEFAULT_SIZE = 256;
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        buf = pool.getBuffer(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        pool.offer(buf);
        buf = null;
        super.close();
    }

    private void expand(int i) {
        if (count + i <= buf.length) {
            return;
        }
        byte[] newBuf = pool.getBuffer((count + i) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.offer(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
