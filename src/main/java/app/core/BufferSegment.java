package app.core;

/**
 * A segment of a buffer, linked to the following and preceding segments
 * in a circular list.
 */
public final class BufferSegment {
    /**
     * The next byte of data to read in this segment.
     */
    public int pos;

    /**
     * The first byte of available data ready to be written to.
     */
    public int limit;

    /**
     * True if other segments use the same byte array.
     */
    public boolean shared;

    /**
     * True if this segment owns the byte array and can append to it, extending
     * {@code limit}.
     */
    public boolean owned;

    /**
     * Next segment in the list.
     */
    public BufferSegment next;

    /**
     * Previous segment in the list.
     */
    public BufferSegment prev;

    public final byte[] data;

    /**
     * Creates a new empty segment that owns its byte array.
     */
    public BufferSegment() {
        this.data = new byte[8192];
        this.owned = true;
        this.shared = false;
    }

    /**
     * Creates a new segment that shares the given bytes.
     */
    public BufferSegment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owned = false;
        this.shared = true;
    }

    /**
     * Creates a new segment that shares its data with {@code shareFrom}.
     */
    public BufferSegment(BufferSegment shareFrom) {
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        shareFrom.shared = true;
    }

    /**
     * Removes this segment from its list and returns the following segment,
     * or null if this was the only one.
     */
    public BufferSegment pop() {
        BufferSegment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Inserts {@code segment} directly after this segment and returns it.
     */
    public BufferSegment insertAfter(BufferSegment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /**
     * Moves {@code byteCount} bytes from this segment to the end of {@code sink}.
     */
    public void writeTo(BufferSegment sink, int byteCount) {
        if (!sink.owned) throw new IllegalArgumentException();
        if (sink.limit + byteCount > 8192) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > 8192)
                throw new IllegalArgumentException();
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
