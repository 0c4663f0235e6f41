/*
 * Keeps two index spaces for a RecyclerView's children: the absolute positions the RecyclerView
 * uses, and a visible index that skips hidden children. The chained BitSet bucket marks hidden
 * absolute positions, written when a child is added or attached, and hiddenViews lists the views
 * passed to hideView. getOffset turns a visible index into an absolute one by counting set bits,
 * and indexOfChild goes the other way. addView, attachView and removeView insert or remove a bit
 * at the same offset they pass to the RecyclerView, so bits stay aligned with children.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewChildHelper {
    /**
     * Every method casts this to RecyclerChildCallback, so any other implementation fails with
     * ClassCastException.
     */
    public final ChildHelperCallback callback;
    public final BitSet bucket;
    /**
     * getVisibleChildCount subtracts this list's size, not the bucket's bit count.
     */
    public final List<View> hiddenViews;

    public ViewChildHelper(ChildHelperCallback callback) {
        this.callback = callback;
        this.bucket = new BitSet();
        this.hiddenViews = new ArrayList<>();
    }

    public final void hideView(View view) {
        // The view joins the list even when it has no view holder.
        this.hiddenViews.add(view);
        RecyclerChildCallback childHelperCallback = (RecyclerChildCallback) this.callback;
        RecyclerView.z childViewHolder = RecyclerView.g(view);
        if (childViewHolder != null) {
            RecyclerView recyclerView = childHelperCallback.recyclerView;
            // If q holds anything but -1 it is saved in p; otherwise p gets the
            // AnimatorCompat.getImportantForAccessibility value for childViewHolder.a, and
            // unhideView hands p back later.
            int i = childViewHolder.q;
            if (i != -1) {
                childViewHolder.p = i;
            } else {
                childViewHolder.p = AnimatorCompat.getImportantForAccessibility(childViewHolder.a);
            }
            recyclerView.a(childViewHolder, 4);
        }
    }

    public View getViewAt(int index) {
        // An out-of-range visible index reaches the callback as -1.
        int offset = getOffset(index);
        return ((RecyclerChildCallback) this.callback).viewAt(offset);
    }

    public final int getOffset(int index) {
        // Negative visible indices have no child and map to -1.
        if (index < 0) {
            return -1;
        }
        ChildHelperCallback childHelperCallback = this.callback;
        int childCount = ((RecyclerChildCallback) childHelperCallback).countChildren();
        int offset = index;
        // Each pass moves forward by how many visible children are still missing before index,
        // never overshooting because hidden bits only add distance. Example: with only position 1
        // hidden, index 1 starts at offset 1, finds one visible child before it, so diff is 0;
        // position 1 is hidden, so the scan steps on and returns 2.
        while (offset < childCount) {
            // Visible children before offset are offset minus the hidden ones below it.
            int gap = offset - this.bucket.countBitsBefore(offset);
            int diff = index - gap;
            if (diff == 0) {
                while (this.bucket.get(offset)) {
                    offset++;
                }
                return offset;
            }
            offset += diff;
        }
        // Reached when index is at or past the number of visible children.
        return -1;
    }

    public final boolean unhideView(View view) {
        // Views not in the hidden list are left alone and report false.
        if (!this.hiddenViews.remove(view)) {
            return false;
        }
        RecyclerChildCallback childHelperCallback = (RecyclerChildCallback) this.callback;
        RecyclerView.z childViewHolder = RecyclerView.g(view);
        if (childViewHolder != null) {
            // The value hideView saved in p is passed back through recyclerView.a, then p goes
            // back to 0.
            int oldLayerType = childViewHolder.p;
            RecyclerView recyclerView = childHelperCallback.recyclerView;
            recyclerView.a(childViewHolder, oldLayerType);
            childViewHolder.p = 0;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Example output with bucket bits 0b101 and one hidden view: "101, hidden list:1".
        builder.append(this.bucket.toString());
        builder.append(", hidden list:");
        builder.append(this.hiddenViews.size());
        return builder.toString();
    }

    public int getChildCount() {
        ChildHelperCallback childHelperCallback = this.callback;
        return ((RecyclerChildCallback) childHelperCallback).countChildren();
    }

    public int indexOfChild(View child) {
        int index = ((RecyclerChildCallback) this.callback).recyclerView.indexOfChild(child);
        if (index == -1) {
            return -1;
        }
        // A hidden child has no visible index.
        if (this.bucket.get(index)) {
            return -1;
        }
        // Example: the child at absolute position 5, with positions 1 and 3 hidden, has visible
        // index 5 - 2 = 3.
        return index - this.bucket.countBitsBefore(index);
    }

    public boolean isHidden(View view) {
        return this.hiddenViews.contains(view);
    }

    public View getChildAt(int index) {
        ChildHelperCallback childHelperCallback = this.callback;
        // Uses the absolute index directly, hidden children included, unlike getViewAt.
        return ((RecyclerChildCallback) childHelperCallback).recyclerView.getChildAt(index);
    }

    public void addView(View child, int index, boolean hidden) {
        int offset;
        // A negative index appends after every current child, hidden ones included.
        if (index < 0) {
            ChildHelperCallback childHelperCallback = this.callback;
            offset = ((RecyclerChildCallback) childHelperCallback).countChildren();
        } else {
            offset = getOffset(index);
        }
        // The bit goes in before the RecyclerView add so the bucket already holds the new
        // position, and bits of later children move up one.
        this.bucket.insert(offset, hidden);
        if (hidden) {
            hideView(child);
        }
        ChildHelperCallback childHelperCallback2 = this.callback;
        RecyclerChildCallback callback2 = (RecyclerChildCallback) childHelperCallback2;
        callback2.recyclerView.addView(child, offset);
        RecyclerView recyclerView = callback2.recyclerView;
        RecyclerView.z childViewHolder = RecyclerView.g(child);
        // The adapter is cast to CardAdapter without a check, so any other adapter type throws
        // ClassCastException; its listener, when set, hears about each added holder.
        RecyclerView.e adapterR4 = recyclerView.u;
        if (adapterR4 != null && childViewHolder != null) {
            CardAdapter cardAdapter = (CardAdapter) adapterR4;
            CardAdapter.CardViewHolder holder = (CardAdapter.CardViewHolder) childViewHolder;
            CardAdapter.CardListener listener = cardAdapter.listener;
            if (listener != null) {
                listener.onHolderAttached(holder);
            }
        }
    }

    public void attachView(View child, int index, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        int offset;
        if (index < 0) {
            ChildHelperCallback childHelperCallback = this.callback;
            offset = ((RecyclerChildCallback) childHelperCallback).countChildren();
        } else {
            offset = getOffset(index);
        }
        this.bucket.insert(offset, hidden);
        if (hidden) {
            hideView(child);
        }
        ChildHelperCallback childHelperCallback2 = this.callback;
        RecyclerChildCallback callback2 = (RecyclerChildCallback) childHelperCallback2;
        RecyclerView.z vh = RecyclerView.g(child);
        if (vh != null) {
            // The holder must report m() or q() true, otherwise IllegalArgumentException is thrown
            // with the RecyclerView's description appended.
            if (!vh.m() && !vh.q()) {
                StringBuilder b = new StringBuilder("Called attach on a child which is not detached: ");
                b.append(vh);
                throw new IllegalArgumentException(StringUtils.appendDescription(callback2.recyclerView, b));
            }
            // -257 equals ~256, so this clears only bit 256 of j.
            vh.j &= -257;
        }
        // The static RecyclerView.a call receives the absolute offset and the given layout params.
        RecyclerView.a(callback2.recyclerView, child, offset, layoutParams);
    }

    public int getVisibleChildCount() {
        int count = ((RecyclerChildCallback) this.callback).countChildren() - this.hiddenViews.size();
        return count;
    }

    public void removeView(int index) {
        int offset = getOffset(index);
        // The bit at offset is dropped first so bits of later children move down one, matching the
        // position then passed to RecyclerView.a.
        this.bucket.remove(offset);
        ChildHelperCallback childHelperCallback = this.callback;
        RecyclerChildCallback callback2 = (RecyclerChildCallback) childHelperCallback;
        View view = callback2.recyclerView.getChildAt(offset);
        if (view != null) {
            RecyclerView.z vh = RecyclerView.g(view);
            if (vh != null) {
                // A holder with m() true and q() false throws IllegalArgumentException; any other
                // holder gets vh.a(256).
                if (!vh.m() || vh.q()) {
                    vh.a(256);
                } else {
                    StringBuilder b = new StringBuilder("called detach on an already detached child ");
                    b.append(vh);
                    throw new IllegalArgumentException(StringUtils.appendDescription(callback2.recyclerView, b));
                }
            }
        }
        RecyclerView.a(callback2.recyclerView, offset);
    }

    // Bit set that grows by chaining further 64-bit words.
    public static class BitSet {
        /**
         * Word for positions 64 and up relative to this one, created on demand.
         */
        public BitSet next;
        public long bits = 0;

        public final void ensureNext() {
            if (this.next == null) {
                this.next = new BitSet();
            }
        }

        public void reset() {
            this.bits = 0;
            BitSet bitSet = this.next;
            if (bitSet != null) {
                bitSet.reset();
            }
        }

        /**
         * A read past the first word creates the next word even though no bit changes.
         */
        public boolean get(int index) {
            if (index >= 64) {
                ensureNext();
                return this.next.get(index - 64);
            }
            long mask = this.bits;
            return ((1L << index) & mask) != 0;
        }

        /**
         * Drops position index and shifts every higher position down one across the chain,
         * returning whether the dropped bit was set.
         */
        public boolean remove(int index) {
            if (index >= 64) {
                ensureNext();
                return this.next.remove(index - 64);
            }
            final long mask = 1L << index;
            final long value = this.bits;
            final boolean prev = (value & mask) != 0;
            final long newBits = value & ~mask;
            this.bits = newBits;
            // Bits below index stay; the cleared bit at index leaves the upper part's lowest bit
            // at zero, so rotating right by one acts as an unsigned shift. Example: 0b1011 with
            // index 1 becomes 0b1001 after clearing, then 0b101.
            this.bits = (newBits & (mask - 1)) | Long.rotateRight(newBits & (~(mask - 1)), 1);
            BitSet bitSet = this.next;
            if (bitSet != null) {
                // The next word's lowest bit moves into position 63 before that word shifts down
                // in turn.
                if (bitSet.get(0)) {
                    set(63);
                }
                this.next.remove(0);
            }
            return prev;
        }

        public void set(int index) {
            if (index >= 64) {
                ensureNext();
                this.next.set(index - 64);
            } else {
                this.bits |= 1L << index;
            }
        }

        @Override
        public String toString() {
            // Higher words come first, joined by "xx"; toBinaryString drops leading zeros, so
            // words are not padded to 64 digits.
            if (this.next == null) {
                return Long.toBinaryString(this.bits);
            }
            return this.next.toString() + "xx" + Long.toBinaryString(this.bits);
        }

        public void clear(int offset) {
            // Without a next word there is nothing set past 63, so no word is created.
            if (offset >= 64) {
                BitSet bitSet = this.next;
                if (bitSet != null) {
                    bitSet.clear(offset - 64);
                    return;
                }
                return;
            }
            this.bits &= ~(1L << offset);
        }

        /**
         * Counts set bits at positions below bitOffset across the chain.
         */
        public int countBitsBefore(int bitOffset) {
            BitSet bitSet = this.next;
            if (bitSet == null) {
                // Needed because Java masks long shift counts to six bits: 1L << 64 equals 1, so
                // the mask would be 0 and count nothing.
                if (bitOffset >= 64) {
                    return Long.bitCount(this.bits);
                }
                return Long.bitCount(this.bits & ((1L << bitOffset) - 1));
            } else if (bitOffset < 64) {
                return Long.bitCount(this.bits & ((1L << bitOffset) - 1));
            } else {
                return bitSet.countBitsBefore(bitOffset - 64) + Long.bitCount(this.bits);
            }
        }

        /**
         * Opens a slot at offset by moving it and every higher position up one, carrying bit 63
         * into the next word.
         */
        public void insert(int offset, boolean value) {
            if (offset >= 64) {
                ensureNext();
                this.next.insert(offset - 64, value);
                return;
            }
            // Bit 63 is captured before the shift pushes it out of the word.
            boolean outgoing = (this.bits & Long.MIN_VALUE) != 0;
            long mask = (1L << offset) - 1;
            long current = this.bits;
            // Example: bits 0b101 with insert(1, true) keep low part 0b1, shift upper 0b100 to
            // 0b1000, and set(1) then gives 0b1011.
            this.bits = (current & mask) | ((current & (~mask)) << 1);
            if (value) {
                set(offset);
            } else {
                clear(offset);
            }
            // An existing next word must shift even when the carried bit is 0, so higher positions
            // stay aligned.
            if (outgoing || this.next != null) {
                ensureNext();
                this.next.insert(0, outgoing);
            }
        }
    }

    public interface ChildHelperCallback {
    }
}
