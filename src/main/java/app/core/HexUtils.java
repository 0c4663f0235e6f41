/*
 * Encodes a byte array as lowercase hexadecimal, two characters per byte with the high nibble
 * first. The lookup table it uses is filled once in the static initializer.
 */
package app.core;

public final class HexUtils {
    public static final char[] HEX_DIGITS = new char[16];

    public static String toHex(byte[] bytes) {
        int offset = 0;
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        int length = bytes.length;
        if (offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        // Two output characters per input byte, so an empty array yields an empty string.
        char[] chars = new char[length * 2];
        int i = 0;
        int pos = 0;
        while (i < length) {
            // Masking with 255 turns a signed byte into 0..255; for example, byte -1 becomes 255
            // and is written as "ff".
            int value = bytes[i + offset] & 255;
            int next = pos + 1;
            chars[pos] = HEX_DIGITS[value >> 4];
            pos = next + 1;
            chars[next] = HEX_DIGITS[value & 15];
            i++;
        }
        return new String(chars, 0, pos);
    }

    static {
        char c = '0';
        while (c <= '9') {
            HEX_DIGITS[c - '0'] = c;
            c = (char) (c + 1);
        }
        char c2 = 'a';
        while (c2 <= 'f') {
            // '\n' is 10, so 'a' lands at index 10 and 'f' at index 15.
            HEX_DIGITS[(c2 + '\n') - 'a'] = c2;
            c2 = (char) (c2 + 1);
        }
    }
}
