/*
 * Encodes characters into six-bit values and packs each group of four into three chars. ' ' to '?'
 * are kept as they are, and '@' to '^' have 64 subtracted. After each full group, a look-ahead
 * result other than 4 sets newEncoding to 0 and stops. Value 31 is then appended and the partial
 * group is written or given back to the input.
 */
package app.core;

public final class PackedCharEncoder implements ResultCallback6 {

    @Override
    public void onResult(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMore()) {
            int c = context.getCurrentChar();
            if (c >= ' ' && c <= '?') {
                buffer.append((char) c);
            } else if (c >= '@' && c <= '^') {
                buffer.append((char) (c - 64));
            } else {
                StringUtils.illegalCharacter((char) c);
                throw null;
            }
            context.pos++;
            int count = buffer.length();
            // A full group of four is flushed at once, so the buffer holds at most three chars
            // plus the appended 31.
            if (count >= 4) {
                String str = packChars(buffer, 0);
                context.codewords.append(str);
                buffer.delete(0, 4);
                int newMode = StringUtils.lookAheadTest(context.msg, context.pos, 4);
                if (newMode != 4) {
                    context.newEncoding = 0;
                    break;
                }
            }
        }

        buffer.append((char) 31);

        try {
            int count = buffer.length();
            if (count != 0) {
                // When only the appended 31 is left, no input remains and the symbol has two or
                // fewer free codewords, nothing is written.
                if (count == 1) {
                    context.updateSymbolInfo();
                    int available = context.lastSymbolInfo.getDataCapacity() - context.getCodewordCount();
                    int remaining = context.msg.length() - context.skipAtEnd - context.pos;
                    if (remaining == 0 && available <= 2) {
                        return;
                    }
                }
                if (count > 4) {
                    throw new IllegalStateException("Count must not exceed 4");
                }
                // temp counts the real chars in the final group, leaving out the appended 31.
                int temp = count - 1;
                String str = packChars(buffer, 0);
                // When the input is used up and at most two chars remain, they may be given back
                // instead of written, provided reserving codewords for them leaves fewer than
                // three free.
                boolean fit = !context.hasMore() && temp <= 2;
                if (temp <= 2) {
                    context.updateSymbolInfo(context.getCodewordCount() + temp);
                    int available = context.lastSymbolInfo.getDataCapacity() - context.getCodewordCount();
                    if (available >= 3) {
                        fit = false;
                        context.updateSymbolInfo(context.getCodewordCount() + str.length());
                    }
                }
                if (fit) {
                    context.lastSymbolInfo = null;
                    // Rewinding pos by temp lets the next encoding read those last chars again.
                    context.pos -= temp;
                } else {
                    context.codewords.append(str);
                }
            }
        } finally {
            // Runs on every exit, including the early return and thrown exceptions.
            context.newEncoding = 0;
        }
    }

    public static String packChars(CharSequence buffer, int start) {
        int count = buffer.length() - start;
        if (count == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }

        char c0;
        char c1;
        char c2;
        char c3;
        // Example: "ABCD" maps to 1,2,3,4, so v = 262144 + 8192 + 192 + 4 = 0x420C4. That gives
        // the bytes 0x04, 0x20 and 0xC4.
        int v = (c0 = buffer.charAt(start)) << 18;
        v += ((c1 = count >= 2 ? buffer.charAt(start + 1) : (char) 0) << 12);
        v += ((c2 = count >= 3 ? buffer.charAt(start + 2) : (char) 0) << 6);
        v += (c3 = count >= 4 ? buffer.charAt(start + 3) : (char) 0);

        char b2 = (char) ((v >> 16) & 0xff);
        char b1 = (char) ((v >> 8) & 0xff);
        char b0 = (char) (v & 0xff);

        StringBuilder sb = new StringBuilder(3);
        sb.append(b2);

        // The output length follows the input: one char gives one byte, two give two, and three or
        // four give three.
        if (count >= 2) {
            sb.append(b1);
        }
        if (count >= 3) {
            sb.append(b0);
        }

        return sb.toString();
    }

}
