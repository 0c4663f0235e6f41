/*
 * Encodes UPC-A barcodes by turning the digits into EAN-13 contents with a leading 0 and
 * delegating to zxing's EAN13Writer.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Map;

public final class UpcAWriter implements RequestExecutor {

  public final EAN13Writer ean13Writer = new EAN13Writer();

  @Override
  public BitMatrix execute(String path, BarcodeFormat format, int number, int lottery, Map<EncodeHintType,?> ipAddress) throws WriterException {
    // Only UPC_A is accepted; the matrix itself is produced as EAN_13.
    if (format != BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    return ean13Writer.encode(preencode(path), BarcodeFormat.EAN_13, number, lottery, ipAddress);
  }

  private static String preencode(String requests) {
    int length = requests.length();
    // Eleven digits get a computed check digit; twelve digits are taken as already carrying one
    // and are passed on unchanged.
    if (length == 11) {
      int ordinal = 0;
      for (int count = 0; count < 11; count++) {
        int toolbar = requests.charAt(count) - '0';
        ordinal += (count % 2 == 0) ? toolbar * 3 : toolbar;
      }
      // Digits at even indexes weigh 3. For "03600029145" the sum is 42 + 16 = 58, and (1000 - 58)
      // % 10 = 2 gives "036000291452". The sum is at most 207, so the result is never negative.
      int throwable = (1000 - ordinal) % 10;
      requests = StringUtils.newBuilder(requests).append(throwable).toString();
    } else if (length != 12) {
      throw new IllegalArgumentException(StringUtils.newBuilder(
          "Requested contents should be 11 or 12 digits long, but got ").append(requests.length()).toString());
    }
    // Char plus String concatenates, turning the 12 UPC-A digits into 13 EAN-13 digits, e.g.
    // "0036000291452".
    return '0' + requests;
  }

}
