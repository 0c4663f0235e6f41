/*
 * Presents a prefix of a segmented buffer as a byte string without copying the bytes. The
 * constructor takes references to the arrays of the first segments, flags them shared, and records
 * each segment's cumulative end and start position in segmentEnds. Byte access, comparison,
 * hashing and writing walk the segments through segmentIndex. Text, base64, lowercase and
 * substring conversions first copy everything into a flat ByteStringValue through
 * copyAsByteString.
 */
package app.core;

import java.util.Arrays;

/** A byte string backed by the segments of a buffer. */
public final class SegmentedByteString extends ByteStringValue {

    public final transient byte[][] segments;

    /**
     * The first half holds the cumulative end offset of each segment, which allows a binary search
     * for a segment index given a byte offset. The second half holds each segment's start position.
     */
    public final transient int[] segmentEnds;

    public SegmentedByteString(BufferSegment buffer, int byteCount) {
        // No flat array is passed up; hashCode still caches its result in the inherited hash
        // field.
        super(null);

        // byteCount must lie within the buffer's size, which lets the walks below stop once the
        // segments cover byteCount bytes.
        ByteUtils.checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (BufferSegment2 s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += (s.limit - s.pos);
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        // Example: a 3-byte segment at pos 10 followed by a 5-byte segment at pos 0 gives
        // segments.length 2 and segmentEnds [3, 8, 10, 0].
        this.segmentEnds = new int[segmentCount * 2];
        offset = 0;
        segmentCount = 0;
        for (BufferSegment2 s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // Only report having up to byteCount bytes.
            segmentEnds[segmentCount] = Math.min(offset, byteCount);
            segmentEnds[segments.length + segmentCount] = s.pos;
            // Each referenced segment is flagged shared, since its array is now also held by this
            // object.
            s.shared = true;
            segmentCount++;
        }
    }

    @Override
    public String toBase64() {
        return copyAsByteString().toBase64();
    }

    @Override
    public String toBase64Url() {
        return copyAsByteString().toBase64Url();
    }

    @Override
    public String toUtf8() {
        return copyAsByteString().toUtf8();
    }

    @Override
    public ByteStringValue toAsciiLowerCase() {
        return copyAsByteString().toAsciiLowerCase();
    }

    /** Write the contents of this byte string to {@code buffer}. */
    @Override
    public void write(BufferSegment buffer) {
        // Have the buffer reference this value's segments directly instead of copying the data.
        int segmentOffset = 0;
        for (int s = 0; s < segments.length; s++) {
            int pos = segmentEnds[segments.length + s];
            int limit = segmentEnds[s];
            // Each new segment points at the same array, starting at its recorded position, with a
            // length taken from the difference of cumulative ends. head.prev is the tail of the
            // circular list, so segments are appended in order. A buffer with no head gets a
            // one-element ring.
            BufferSegment2 segment = new BufferSegment2(segments[s], pos, pos + limit - segmentOffset);
            if (buffer.head == null) {
                segment.prev = segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.insertAfter(segment);
            }
            segmentOffset = limit;
        }
        // segmentOffset ends as the last cumulative end, which is the total byte count added.
        buffer.size += segmentOffset;
    }

    @Override
    public boolean rangeEquals(int offset, ByteStringValue other, int otherOffset, int byteCount) {
        // A range that starts before 0 or runs past the end returns false instead of throwing.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }

        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            // Determine where in the segment we start from, and how many bytes to consider.
            int segmentOffset = s == 0 ? 0 : segmentEnds[s - 1];
            // The step simplifies to min(byteCount, segmentEnds[s] - offset), the bytes left in
            // this segment from offset. With the example directory, comparing 4 bytes from offset
            // 1 first takes 2 bytes from segment 0 at array position 11. It then takes 2 bytes
            // from segment 1 at position 0.
            int stepSize = Math.min(byteCount, segmentEnds[s] - segmentOffset + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + segmentEnds[segments.length + s];

            if (!other.arrayRangeEquals(
                    otherOffset, segments[s], segmentPos, stepSize)) {
                return false;
            }

            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
        }

        return true;
    }

    @Override
    public boolean arrayRangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges are bounds-checked up front, so out-of-range arguments return false.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            // Determine where in the segment we start from, and how many bytes to consider.
            int segmentOffset = s == 0 ? 0 : segmentEnds[s - 1];
            int stepSize = Math.min(byteCount, segmentEnds[s] - segmentOffset + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + segmentEnds[segments.length + s];

            if (!ByteUtils.arrayRangeEquals(
                    segments[s], segmentPos, other, otherOffset, stepSize)) {
                return false;
            }

            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
        }

        return true;
    }

    public final int segmentIndex(int pos) {
        // Searching for pos + 1 maps an offset equal to a segment's end into the next segment.
        // With ends [3, 8], pos 2 finds 3 at index 0. Pos 3 searches for 4, misses with insertion
        // point 1, and ~i gives segment 1. Only the first half of segmentEnds is searched.
        int i = Arrays.binarySearch(segmentEnds, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    /** Returns this byte string as a non-segmented byte string. */
    public final ByteStringValue copyAsByteString() {
        return new ByteStringValue(toByteArray());
    }

    @Override
    public ByteStringValue substring(int beginIndex, int endIndex) {
        return copyAsByteString().substring(beginIndex, endIndex);
    }

    @Override
    public byte getByte(int pos) {
        // The position is checked against the total size first, so out-of-range reads throw. With
        // the example directory, pos 4 lands in segment 1 at index 4 - 3 + 0 = 1, and pos 2 lands
        // in segment 0 at index 2 - 0 + 10 = 12.
        ByteUtils.checkOffsetAndCount(segmentEnds[segments.length - 1], pos, 1);

        int segment = segmentIndex(pos);
        int segmentOffset = (segment == 0) ? 0 : segmentEnds[segment - 1];
        int segmentPos = segmentEnds[segments.length + segment];
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public int size() {
        return segmentEnds[segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[segmentEnds[segments.length - 1]];
        int segmentOffset = 0;
        int segmentCount = segments.length;
        for (int s = 0; s < segmentCount; s++) {
            int pos = segmentEnds[segmentCount + s];
            int limit = segmentEnds[s];
            // Each segment contributes limit - segmentOffset bytes from its start position, placed
            // back to back in the result.
            System.arraycopy(segments[s], pos, result, segmentOffset, limit - segmentOffset);
            segmentOffset = limit;
        }
        return result;
    }

    @Override
    public String toString() {
        return copyAsByteString().toString();
    }

    @Override
    public int hashCode() {
        int result = hash;
        // A stored 0 means the hash has not been computed yet, so content whose hash is 0 is
        // recomputed on every call. The value is 31 * result + byte over all bytes in order,
        // starting from 1.
        if (result != 0) return result;

        result = 1;
        int segmentOffset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int pos = segmentEnds[segmentCount + s];
            int limit = segmentEnds[s];

            int byteCount = limit - segmentOffset;
            segmentOffset = limit;
            for (int i = pos, end = pos + byteCount; i < end; i++) {
                result = 31 * result + segment[i];
            }
        }
        hash = result;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteStringValue) {
            ByteStringValue that = (ByteStringValue) o;
            // Any ByteStringValue of the same size is accepted and compared through its
            // arrayRangeEquals, not by class.
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }
}
