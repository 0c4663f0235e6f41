package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class GridSpanCache {
    public Callback mCallback;
    public Span[] mSpans;
    public ArrayList<Integer>[] mSpanIndexes;
    public int mSpanCount = 1;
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
        int offset = i - this.mFirstIndex;
        if (offset < 0 || offset >= items.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return items.elements[items.mask & (items.head + offset)];
    }

    public final int getItemCount() {
        return mItems.size();
    }

    public final Item appendItem(int i, int i2) {
        Item item = new Item(i2);
        if (mItems.size() == 0) {
            mFirstIndex = i;
        }
        RingBuffer<Item> items = mItems;
        int tail = items.tail;
        items.elements[tail] = item;
        // Advance the tail and grow the buffer once it meets the head.
        if ((items.tail = tail + 1 & items.mask) == items.head) {
            items.grow();
        }
        mCallback.createItem(i, i2, true);
        return item;
    }

    public final List<Integer>[] getSpanItemIndexes(int i, int i2) {
        for (int i3 = 0; i3 < mSpanCount; i3++) {
            mSpanIndexes[i3].clear();
        }
        if (i >= 0) {
            while (i <= i2) {
                mSpanIndexes[getItem(i).index].add(Integer.valueOf(i));
                i++;
            }
        }
        return mSpanIndexes;
    }

    public final int getLastIndex() {
        return (mFirstIndex + mItems.size()) - 1;
    }

    public final Item prependItem(int i, int i2) {
        Item item = new Item(i2);
        mFirstIndex = i;
        RingBuffer<Item> items = mItems;
        int head = items.head - 1 & items.mask;
        items.head = head;
        items.elements[head] = item;
        if (head == items.tail) {
            items.grow();
        }
        mCallback.createItem(i, i2, false);
        return item;
    }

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

    public final int findMinStartSpan() {
        int i = 0;
        for (int i2 = 1; i2 < mSpanCount; i2++) {
            if (mSpans[i2].min < mSpans[i].min) {
                i = i2;
            }
        }
        return i;
    }

    public final int findMaxEndSpan() {
        int i = 0;
        for (int i2 = 1; i2 < mSpanCount; i2++) {
            if (mSpans[i2].max > mSpans[i].max) {
                i = i2;
            }
        }
        return i;
    }
}
