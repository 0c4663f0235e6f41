/*
 * Encodes text into a ZXing BitMatrix of the given format and size, using optional hints; failures
 * surface as WriterException.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public interface RequestExecutor {
    BitMatrix execute(String text, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;
}
