package app.core;

import java.util.Map;

public interface RequestExecutor {
    /**
     * Builds a bit matrix result from the text, format and size, or throws RequestException.
     */
    BitMatrixResult execute(String text, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws RequestException;
}
