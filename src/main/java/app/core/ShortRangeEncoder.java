/*
 * Writes a run of bytes from a shared array into a BitVector as one block linked to the next. Each
 * byte goes out as 8 bits, preceded by a header of the 5-bit value 31 and a length field. toString
 * shows the inclusive index range.
 */
package app.core;

public final class ShortRangeEncoder extends Block {

    public final short start;
    public final short length;

    public ShortRangeEncoder(Block next, int start, int length) {
        super(next);
        // Both values are narrowed to short, so callers must keep them within short range.
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void encode(BitVector bits, byte[] data) {
        for (int i = 0; i < length; ++i) {
            // For length 10 the header is 31 and then 10 in 5 bits. For length 40 it is 31,31
            // before byte 0 and 31,9 before byte 31. For length 100 it is 31 and then 69 in 16
            // bits, sent once.
            if (i == 0 || (i == 31 && length <= 62)) {
                // Header before the first byte, and again at byte 31 for medium lengths
                bits.appendBits(31, 5);
                if (length > 62) {
                    bits.appendBits(length - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min(length, 31), 5);
                } else {
                    bits.appendBits(length - 31, 5);
                }
            }
            bits.appendBits(data[start + i], 8);
        }
    }

    @Override
    public String toString() {
        return StringUtils2.newStringBuilder("<").append(start).append("::").append(start + length - 1).append('>').toString();
    }
}
