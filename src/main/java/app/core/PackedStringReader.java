/*
 * Decodes strings stored as a 16-bit length followed by 16-bit chars, packed two units per int and
 * located by byte offsets.
 */
package app.core;

public class PackedStringReader {
    public int[] data;
    public int[] offsets;

    public String readString(int stringIndex) {
        if ((stringIndex < 0) || (offsets == null) || (stringIndex >= offsets.length)) {
            return null;
        }
        int offset = offsets[stringIndex];
        int word = data[offset / 4];
        // Offset % 4 of 0 or 1 reads the low half, 2 or 3 the high half; offset 6 reads the count
        // from the high half of data[1], then the first char from the low half of data[2].
        int count = (offset % 4 / 2 == 0) ? 0x0000FFFF & word : word >>> 16;
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i != count; ++i) {
            word = data[(offset += 2) / 4];
            int currentChar = (offset % 4 / 2 == 0) ? 0x0000FFFF & word : word >>> 16;
            sb.append((char) currentChar);
        }
        return sb.toString();
    }
}
