/*
 * Holds one slice of a byte array, readable from pos up to limit, linked into a circular doubly
 * linked ring through next and prev. The no-argument constructor gives an owned 8192-byte array.
 * The other constructors reuse an existing array and mark it shared, so it is not compacted.
 * writeTo moves bytes from this segment into an owned sink.
 */
package app.core;

import javax.annotation.Nullable;

public final class BufferSegment2 {//字节数组段

    public final byte[] data;
    public boolean shared;
    public int pos;
    public int limit;
    public boolean owner;
    public BufferSegment2 next;
    public BufferSegment2 prev;

    public BufferSegment2(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        owner = false;
        shared = true;
    }

    public BufferSegment2() {
        data = new byte[8192];
        owner = true;
        shared = false;
    }

    /* Returns the next segment, or null if this was the only one. */
    public @Nullable BufferSegment2 unlink() {
        // Computed before relinking; a lone segment points at itself, so it yields null.
        BufferSegment2 result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    public BufferSegment2 insertAfter(BufferSegment2 segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    public void writeTo(BufferSegment2 sink, int byteCount) {
        if (!sink.owner) throw new IllegalArgumentException();
        // Compacts when appending would pass 8192: e.g. pos 5000, limit 8000 and 1000 bytes needs
        // only 4000 once shifted, so 3000 bytes move to index 0 and limit ends at 4000.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException();
            //数据左移
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }

    public BufferSegment2(BufferSegment2 shareFrom) {
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        shareFrom.shared = true;
    }
}
