/*
 * Encodes text as a Code 128 barcode using only code sets B and C. The boolean-array encode
 * validates the input, then walks it choosing set C where enough digits follow and set B
 * otherwise, emitting a start or switch symbol at each change. It then adds a mod-103 checksum and
 * the stop pattern, and expands all pattern widths into alternating bar and space modules. The
 * map-taking encode rejects other formats and defers to the superclass, which builds the BitMatrix
 * from the boolean-array encode.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Code128Writer extends OneDimensionalCodeWriter {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType,?> hints) throws WriterException {
        if (format != BarcodeFormat.CODE_128) {
            throw new IllegalArgumentException("Can only encode CODE_128, but got " + format);
        }
        return super.encode(contents, format, width, height, hints);
    }

    @Override
    public boolean[] encode(String contents) {
        int length = contents.length();
        if (length < 1 || length > 80) {
            throw new IllegalArgumentException(
                    StringUtils2.concat(
                            "Contents length should be between 1 and 80 characters, but got ", length));
        }

        for (int i = 0; i < length; i++) {
            char c = contents.charAt(i);
            // Printable ASCII from space to tilde is accepted; outside that range only chars 241
            // to 244 pass, which become the FNC1 to FNC4 symbols below.
            if (c < ' ' || c > '~') {
                switch (c) {
                    case 241:
                    case 242:
                    case 243:
                    case 244:
                        break;
                    default:
                        throw new IllegalArgumentException("Bad character in input: " + c);
                }
            }
        }

        List<int[]> patterns = new ArrayList<int[]>();
        int checkSum = 0;
        int checkWeight = 1;
        // 0 means no set has been chosen yet, so the first pass emits a start code instead of a
        // data symbol.
        int codeSet = 0;
        int position = 0;

        while (position < length) {
            // Code set C (99) needs a run of digits: 2 while already in C, 4 to switch to it; FNC1 is skipped
            int end = (codeSet == 99 ? 2 : 4) + position;
            int contentsLength = contents.length();
            int index = position;
            boolean digits;
            // digits becomes true only when every char up to end is a digit or FNC1 and end fits
            // in the string; each FNC1 extends end so it is not counted. For example, "1234A" from
            // position 0 gives end 4, and indices 0 to 3 are digits, so set C is chosen; "123"
            // fails because end 4 exceeds the length 3.
            while (true) {
                if (index < end && index < contentsLength) {
                    char c = contents.charAt(index);
                    if (c >= '0' && c <= '9') {
                        index++;
                        continue;
                    }
                    if (c == '\u00F1') {
                        end++;
                        index++;
                        continue;
                    }
                } else if (end <= contentsLength) {
                    digits = true;
                    break;
                }
                digits = false;
                break;
            }
            // 99 = code set C, 100 = code set B
            int newCodeSet = digits ? 99 : 100;
            int patternIndex;
            if (newCodeSet == codeSet) {

                switch (contents.charAt(position)) {
                    case '\u00F1':
                        patternIndex = 102;
                        break;
                    case '\u00F2':
                        patternIndex = 97;
                        break;
                    case '\u00F3':
                        patternIndex = 96;
                        break;
                    case '\u00F4':
                        patternIndex = 100;

                        break;
                    default:
                        if (codeSet == 100) {
                            // The set B value is the offset from space; for example, 'A' (65)
                            // gives 33.
                            patternIndex = contents.charAt(position) - ' ';
                        } else {
                            // Set C packs two digits into one symbol, so "42" gives 42 and
                            // position advances by two in total.
                            patternIndex = Integer.parseInt(contents.substring(position, position + 2));
                            position++;
                        }
                        break;
                }
                position++;
            } else {

                // A change of set emits a symbol without consuming input, so the next pass
                // re-encodes the same position in the new set.
                if (codeSet == 0) {
                    // start code: 104 = start B, 105 = start C
                    patternIndex = newCodeSet == 100
                            ? 104
                            : 105;
                } else {

                    patternIndex = newCodeSet;
                }
                codeSet = newCodeSet;
            }

            patterns.add(Code128Reader.CODE_PATTERNS[patternIndex]);
            // The start symbol and the first data symbol both get weight 1, because checkWeight
            // grows only once position is past 0. For "1234": 105*1 + 12*1 + 34*2 = 185, and 185
            // mod 103 = 82.
            checkSum += patternIndex * checkWeight;
            if (position != 0) {
                checkWeight++;
            }
        }

        checkSum %= 103;
        patterns.add(Code128Reader.CODE_PATTERNS[checkSum]);
        // stop pattern
        patterns.add(Code128Reader.CODE_PATTERNS[106]);

        // The total module count sizes result exactly to the sum of every width.
        int codeWidth = 0;
        for (int[] pattern : patterns) {
            for (int width : pattern) {
                codeWidth += width;
            }
        }
        boolean[] result = new boolean[codeWidth];
        int pos = 0;
        for (int[] pattern : patterns) {
            // Each pattern starts with a bar and alternates bar and space per width; the returned
            // count advances pos.
            pos += OneDimensionalCodeWriter.appendPattern(result, pos, pattern, true);
        }

        return result;
    }
}
