/*
 * Keeps recycled buffer segments in a singly linked stack through next, guarded by the class lock.
 * Each one counts as 8192 bytes, so at most 8 fit under the 65536 cap.
 */
package app.core;

// Pool of reusable buffer segments, capped at 64 KiB.
public final class SegmentPool {

    public static long poolSize;
    public static BufferSegment pool;

    public static BufferSegment obtain() {
        synchronized (SegmentPool.class) {
            if (pool != null) {
                BufferSegment result = pool;
                pool = result.next;
                result.next = null;
                poolSize -= 8192L;
                return result;
            }
        }
        return new BufferSegment(); // Pool is empty.
    }

    public static void recycle(BufferSegment segment) {
        // Only unlinked segments may be recycled; a segment still linked through next or prev
        // throws.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        if (segment.shared) return; // Shared segments are not recycled.
        synchronized (SegmentPool.class) {
            // With 8 segments pooled (65536 bytes), one more would make 73728, so it is dropped.
            if (poolSize + 8192L > 65536L) return; // Pool is full.
            poolSize += 8192L;
            segment.next = pool;
            segment.pos = segment.limit = 0;
            pool = segment;
        }
    }
}
