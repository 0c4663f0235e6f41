package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Size-capped pool of byte arrays, tracked both by last use and by length.
 */
public class ByteArrayPool {
    /**
     * The buffers in order of last use
     */
    public final List<byte[]> entries = new ArrayList<>();

    /**
     * The total size of the buffers in the pool
     */
    public int totalSize = 0;

    public static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * The buffers sorted by size
     */
    public final List<byte[]> sortedBySize = new ArrayList<>(64);

    public final int maxSize;

    public ByteArrayPool(int maxSizeInBytes) {
        maxSize = maxSizeInBytes;
    }

    /**
     * Returns a buffer to the pool, throwing away old buffers if the pool would exceed its allotted
     * size.
     *
     * @param buf the buffer to return to the pool
     */
    public void offer(byte[] buf) {
        synchronized (this) {
            // Null buffers and buffers larger than the whole cap are never pooled.
            if (buf == null || buf.length > maxSize) {
                return;
            }
            entries.add(buf);
            // A miss returns -(insertion point) - 1, e.g. -3 means insert at index 2.
            int pos = Collections.binarySearch(sortedBySize, buf, SIZE_COMPARATOR);
            if (pos < 0) {
                pos = -pos - 1;
            }
            sortedBySize.add(pos, buf);
            totalSize += buf.length;
            synchronized (this) {
                // Evicts the least recently offered buffers until the total fits the cap again.
                while (totalSize > maxSize) {
                    byte[] b = entries.remove(0);
                    sortedBySize.remove(b);
                    totalSize -= b.length;
                }
            }
        }
    }

    /**
     * Gets a pooled buffer or allocates a new one with length at least {@code len}.
     *
     * @param len the minimum length of the requested buffer
     * @return a byte buffer of length at least {@code len}
     */
    public synchronized byte[] getBuffer(int len) {
        // Ascending order means the first match is the smallest buffer that fits.
        for (int i = 0; i < sortedBySize.size(); i++) {
            byte[] buf = sortedBySize.get(i);
            if (buf.length >= len) {
                totalSize -= buf.length;
                sortedBySize.remove(i);
                entries.remove(buf);
                return buf;
            }
        }
        // When nothing fits, a new array of exactly len is returned, not counted in totalSize.
        return new byte[len];
    }
}
