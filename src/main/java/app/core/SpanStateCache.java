/*
 * Caches one ItemInfo per consecutive adapter position in a ring buffer, with startPosition tied
 * to the buffer head so a position's slot is head plus its offset. appendItem and prependItem
 * extend the run at either end and tell the listener; getItem and getEndIndex read it back, and
 * getPositionsBySpan groups a range by each item's span value. spans and positionsBySpan are not
 * created here and must hold spanCount entries before the span methods run.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class SpanStateCache {
    public RingBuffer<ItemInfo> items = new RingBuffer<>(64);
    public Listener listener;
    public SpanRange[] spans;
    public ArrayList<Integer>[] positionsBySpan;
    public int spanCount = 1;
    public int firstVisible = -1;
    public int lastVisible = -1;
    public int startPosition = -1;


    /**
     * Clears every bucket, then files each position from start to end under its item's mSpanSize,
     * which must be below spanCount; a negative start leaves all buckets empty, and the same lists
     * are reused on each call.
     */
    public final List<Integer>[] getPositionsBySpan(int start, int end) {
        for (int span = 0; span < this.spanCount; span++) {
            this.positionsBySpan[span].clear();
        }
        if (start >= 0) {
            for (int i = start; i <= end; i++) {
                this.positionsBySpan[this.getItem(i).mSpanSize].add(i);
            }
        }
        return positionsBySpan;
    }

    public final int getCachedCount() {
        return this.items.size();
    }

    /**
     * Throws when empty; startPosition stays, since dropping the tail does not move the first
     * position.
     */
    public final void removeLast() {
        // pops the tail of the ring buffer in place
        RingBuffer<ItemInfo> items = this.items;
        int head = items.head;
        int tail = items.tail;
        if (head == tail) {
            throw new ArrayIndexOutOfBoundsException();
        }
        tail--;
        int index = items.mask & tail;
        Object[] elements = items.elements;
        elements[index] = null;
        items.tail = index;
    }

    public final int findMinStartIndex() {
        int n = 0;
        // Ties keep the lower index, and with one span the loop never reads spans.
        for (int i = 1; i < this.spanCount; ++i) {
            if (this.spans[i].start < this.spans[n].start) {
                n = i;
            }
        }
        return n;
    }

    /**
     * An empty cache yields null for any n; otherwise n must lie from startPosition to
     * getEndIndex. With startPosition 10 and 5 items, getItem(12) reads slot (head + 2) & mask.
     */
    public final ItemInfo getItem(final int n) {
        if (this.items.size() == 0) {
            return null;
        }
        RingBuffer<ItemInfo> items = this.items;
        int offset = n - this.startPosition;
        if (offset < 0 || offset >= items.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        Object[] elements = items.elements;
        return (ItemInfo) elements[items.mask & (items.head + offset)];
    }

    public final int findMaxEndIndex() {
        int n = 0;
        for (int i = 1; i < this.spanCount; ++i) {
            if (this.spans[i].end > this.spans[n].end) {
                n = i;
            }
        }
        return n;
    }

    public final ItemInfo appendItem(final int mPosition, final int n) {
        final ItemInfo item = new ItemInfo(n);
        // startPosition is set only for the first item; later appends extend the run past
        // getEndIndex.
        if (this.items.size() == 0) {
            this.startPosition = mPosition;
        }
        // pushes at the tail of the ring buffer, growing it when full
        RingBuffer<ItemInfo> items = this.items;
        Object[] elements = items.elements;
        int tail = items.tail;
        elements[tail] = item;
        // The advanced tail meeting head means every slot is now used, so the buffer grows before
        // the next push.
        if ((items.tail = tail + 1 & items.mask) == items.head) {
            items.grow();
        }
        this.listener.createItem(mPosition, n, true);
        return item;
    }

    public final ItemInfo prependItem(final int mPosition, final int n) {
        final ItemInfo item = new ItemInfo(n);
        // Always moves startPosition, so callers pass the position just before the current first
        // one.
        this.startPosition = mPosition;
        // pushes at the head of the ring buffer, growing it when full
        RingBuffer<ItemInfo> items = this.items;
        // Masking wraps the head backwards: with mask 63, head 0 becomes 63.
        int head = items.head - 1 & items.mask;
        items.head = head;
        items.elements[head] = item;
        if (head == items.tail) {
            items.grow();
        }
        this.listener.createItem(mPosition, n, false);
        return item;
    }

    /**
     * With startPosition 10 and 5 items this gives 14; an empty cache gives startPosition - 1.
     */
    public final int getEndIndex() {
        int startPosition = this.startPosition;
        return this.items.size() + startPosition - 1;
    }

    public static final class SpanRange {
        public int start;
        public int end;
    }

    /**
     * Told of each item added to the cache, with its position, its span and whether it went at the
     * end (true) or the start (false).
     */
    public interface Listener {
        void createItem(int position, int span, boolean append);
    }

    public static final class ItemInfo {
        public final int mSpanSize;

        public ItemInfo(final int mSpanSize) {
            this.mSpanSize = mSpanSize;
        }
    }
}
