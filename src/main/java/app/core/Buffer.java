package app.core;

/**
 * The bytes of the tree's okio copy (okio's Buffer, with the members its sources use): a circular
 * list of segments starting at head, size bytes in all.
 */
public final class Buffer {
    public BufferSegment head;
    public long size;

    /**
     * The tail segment if it is owned and has room for minimumCapacity more bytes, else a new
     * segment from the pool put after it.
     */
    public BufferSegment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > 8192) {
            throw new IllegalArgumentException();
        }
        if (head == null) {
            head = SegmentPool.obtain();
            head.next = head;
            head.prev = head;
            return head;
        }
        BufferSegment tail = head.prev;
        if (tail.limit + minimumCapacity > 8192 || !tail.owned) {
            tail = tail.insertAfter(SegmentPool.obtain());
        }
        return tail;
    }
}
