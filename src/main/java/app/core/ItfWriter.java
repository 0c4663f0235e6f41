/*
 * Encodes an even-length string of digits as an Interleaved Two of Five barcode. Each digit pair
 * becomes one bar-and-space run between fixed start and end guards. The base writer turns the
 * returned module array into a scaled BitMatrix.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.Map;

/**
 * <p>Encodes Interleaved Two of Five (ITF) which is a 2-width barcode format
 * which encodes only an even number of numeric digits.</p>
 */
public final class ItfWriter extends OneDimensionalCodeWriter {

  public static final int[] START_PATTERN = {1, 1, 1, 1};
  public static final int[] END_PATTERN = {3, 1, 1};

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) throws WriterException {
    // Any other format is rejected before the base class scales the modules into a matrix.
    if (format != BarcodeFormat.ITF) {
      throw new IllegalArgumentException("Can only encode ITF, but got " + format);
    }
    return super.encode(contents, format, width, height, hints);
  }

  @Override
  public boolean[] encode(String contents) {
    int length = contents.length();
    if (length % 2 != 0) {
      throw new IllegalArgumentException("The lenght of the input should be even");
    }
    if (length > 80) {
      throw new IllegalArgumentException(
          "Requested contents should be less than 80 digits long, but got " + length);
    }

    // The nine extra modules are the start guard (4) plus the end guard (5); each digit gets nine
    // modules, so "1234" gives an array of 45.
    boolean[] result = new boolean[9 + 9 * length];
    int pos = appendPattern(result, 0, START_PATTERN, true);
    for (int i = 0; i < length; i += 2) {
      int one = Character.digit(contents.charAt(i), 10);
      int two = Character.digit(contents.charAt(i + 1), 10);
      int[] encoding = new int[18];
      // The first digit's widths fill the even slots, drawn as bars, and the second digit's widths
      // fill the odd slots, drawn as spaces. This interleaving lets each pair share one run of
      // modules.
      for (int j = 0; j < 5; j++) {
        encoding[j << 1] = ItfReader.PATTERNS[one][j];
        encoding[(j << 1) + 1] = ItfReader.PATTERNS[two][j];
      }
      pos += appendPattern(result, pos, encoding, true);
    }
    // The end guard starts on a bar again, because appendPattern returns only a module count and
    // does not carry over the colour.
    appendPattern(result, pos, END_PATTERN, true);
    return result;
  }

}
