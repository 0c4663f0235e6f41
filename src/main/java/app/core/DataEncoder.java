/*
 * Encodes the next step of EncoderContext.msg. A run of two or more digits starting at pos is
 * packed into one codeword, and any other character is written as one codeword, or two for
 * extended characters. When StringUtils.getEncodingMode returns a mode other than 0, the encoder
 * only appends a switch codeword and sets newEncoding.
 */
package app.core;

public final class DataEncoder implements ResultCallback6
{
    @Override
    public void onResult(final EncoderContext encoderContext) {
        final String msg = encoderContext.msg;
        int pos = encoderContext.pos;
        final int length = msg.length();
        int digitCount;
        // Counts consecutive digits from pos without changing the context; only whether the count
        // reaches 2 is used.
        if (pos < length) {
            char ch = msg.charAt(pos);
            digitCount = 0;
            while (StringUtils.isDigit(ch) && pos < length) {
                ++digitCount;
                if (++pos < length) {
                    ch = msg.charAt(pos);
                }
            }
        }
        else {
            digitCount = 0;
        }
        if (digitCount >= 2) {
            final char char1 = encoderContext.msg.charAt(encoderContext.pos);
            final char char2 = encoderContext.msg.charAt(encoderContext.pos + 1);
            if (!StringUtils.isDigit(char1) || !StringUtils.isDigit(char2)) {
                throw new IllegalArgumentException(new StringBuilder().append("not digits: ").append(char1).append(char2).toString());
            }
            // Two digits become one value: for "42", 4*10+2+130 = 172, and pos moves past both.
            encoderContext.codewords.append((char)((char1 - '0') * 10 + (char2 - '0') + 130));
            encoderContext.pos += 2;
        }
        else {
            final int currentChar = encoderContext.getCurrentChar();
            final int mode = StringUtils.getEncodingMode(encoderContext.msg, encoderContext.pos, 0);
            switch (mode) {
                case 0: {
                    // Characters for which isExtendedAscii holds take two codewords: the shift
                    // codeword appended first, then the value minus 127, so 200 gives 73.
                    if (StringUtils.isExtendedAscii((char)currentChar)) {
                        encoderContext.codewords.append('\u00eb');
                        encoderContext.codewords.append((char)(currentChar - 128 + 1));
                        ++encoderContext.pos;
                    }
                    else {
                        // Other characters are stored plus one, so 'A' (65) becomes 66.
                        encoderContext.codewords.append((char)(currentChar + 1));
                        ++encoderContext.pos;
                    }
                    break;
                }
                // Modes 1 to 5 append that mode's switch codeword and set newEncoding but leave
                // pos unchanged, so the current character is not consumed here.
                case 1: {
                    encoderContext.codewords.append('\u00e6');
                    encoderContext.newEncoding = 1;
                    break;
                }
                case 2: {
                    encoderContext.codewords.append('\u00ef');
                    encoderContext.newEncoding = 2;
                    break;
                }
                case 3: {
                    encoderContext.codewords.append('\u00ee');
                    encoderContext.newEncoding = 3;
                    break;
                }
                case 4: {
                    encoderContext.codewords.append('\u00f0');
                    encoderContext.newEncoding = 4;
                    break;
                }
                case 5: {
                    encoderContext.codewords.append('\u00e7');
                    encoderContext.newEncoding = 5;
                    break;
                }
                // Any mode outside 0 to 5 is rejected.
                default: {
                    throw new IllegalStateException(new StringBuilder().append("Illegal mode: ").append(mode).toString());
                }
            }
        }
    }
}
