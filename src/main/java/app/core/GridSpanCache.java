/*
 * Records which span (column) each item of a contiguous run of adapter positions belongs to,
 * storing the items in a RingBuffer so they can be added at either end. mFirstIndex maps a
 * position p to buffer offset p - mFirstIndex; getItem, getLastIndex and getSpanItemIndexes all
 * depend on this. appendItem and prependItem report each new item to the Callback.
 * findMinStartSpan and findMaxEndSpan choose among mSpans by their min and max.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class GridSpanCache {
    public Callback mCallback;
    public Span[] mSpans;
    /**
     * Holds one list per span and is reused by getSpanItemIndexes. It must have at least
     * mSpanCount entries.
     */
    public ArrayList<Integer>[] mSpanIndexes;
    public int mSpanCount = 1;
    /**
     * Starts with capacity 64. Head and tail wrap around via "& mask".
     */
    public RingBuffer<Item> mItems = new RingBuffer<>(64);
    public int mLastStart = -1;
    public int mLastEnd = -1;
    public int mFirstIndex = -1;

    /**
     * Told of each item added to the cache, with its position, its span and whether it went at the
     * end (true) or the start (false).
     */
    public interface Callback {
        void createItem(int position, int span, boolean append);
    }

    public static final class Item {
        /**
         * Holds the item's span number, not its position; appendItem and prependItem pass the span
         * here.
         */
        public final int index;

        public Item(int i) {
            this.index = i;
        }
    }

    public static final class Span {
        public int max;
        public int min;
    }

    public final Item getItem(int i) {
        if (mItems.size() == 0) {
            return null;
        }
        RingBuffer<Item> items = mItems;
        // For example, with mFirstIndex 10 and 5 items, getItem(12) reads offset 2 and getItem(15)
        // throws. An empty buffer returns null for any i.
        int offset = i - this.mFirstIndex;
        if (offset < 0 || offset >= items.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return items.elements[items.mask & (items.head + offset)];
    }

    public final int getItemCount() {
        return mItems.size();
    }

    public final Item appendItem(int position, int span) {
        Item item = new Item(span);
        if (mItems.size() == 0) {
            // Only the first append sets mFirstIndex. Later appends extend from it, so callers
            // must pass getLastIndex() + 1.
            mFirstIndex = position;
        }
        RingBuffer<Item> items = mItems;
        int tail = items.tail;
        items.elements[tail] = item;
        // Advance the tail and grow the buffer once it meets the head.
        if ((items.tail = tail + 1 & items.mask) == items.head) {
            items.grow();
        }
        mCallback.createItem(position, span, true);
        return item;
    }

    public final List<Integer>[] getSpanItemIndexes(int first, int last) {
        for (int span = 0; span < mSpanCount; span++) {
            mSpanIndexes[span].clear();
        }
        if (first >= 0) {
            while (first <= last) {
                // Each position is filed under its item's span. For positions 3 to 5 with spans 0,
                // 1, 0, list 0 holds [3, 5] and list 1 holds [4]. A negative first leaves every
                // list empty.
                mSpanIndexes[getItem(first).index].add(Integer.valueOf(first));
                first++;
            }
        }
        return mSpanIndexes;
    }

    public final int getLastIndex() {
        // With mFirstIndex 10 and 5 items this is 14. An empty buffer gives mFirstIndex - 1.
        return (mFirstIndex + mItems.size()) - 1;
    }

    public final Item prependItem(int position, int span) {
        Item item = new Item(span);
        // Sets mFirstIndex to the given position, so callers must pass mFirstIndex - 1 to keep
        // positions contiguous.
        mFirstIndex = position;
        RingBuffer<Item> items = mItems;
        // Moves head back one slot with wraparound; with head 0 and mask 63 it becomes 63.
        int head = items.head - 1 & items.mask;
        items.head = head;
        items.elements[head] = item;
        // Head meeting tail means every slot is filled, so the buffer grows before the next
        // insert.
        if (head == items.tail) {
            items.grow();
        }
        mCallback.createItem(position, span, false);
        return item;
    }

    /**
     * Clears and drops the tail slot without calling the Callback. mFirstIndex is unchanged
     * because only the end moves. Throws when the buffer is empty.
     */
    public final void removeLastItem() {
        RingBuffer<Item> items = mItems;
        int head = items.head;
        int tail = items.tail;
        if (head == tail) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int last = tail - 1 & items.mask;
        items.elements[last] = null;
        items.tail = last;
    }

    /**
     * Because the comparison is strict, a tie keeps the lower span index. findMaxEndSpan below
     * does the same.
     */
    public final int findMinStartSpan() {
        int minSpan = 0;
        for (int span = 1; span < mSpanCount; span++) {
            if (mSpans[span].min < mSpans[minSpan].min) {
                minSpan = span;
            }
        }
        return minSpan;
    }

    public final int findMaxEndSpan() {
        int maxSpan = 0;
        for (int span = 1; span < mSpanCount; span++) {
            if (mSpans[span].max > mSpans[maxSpan].max) {
                maxSpan = span;
            }
        }
        return maxSpan;
    }
}
