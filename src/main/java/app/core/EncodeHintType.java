/*
 * Keys naming encoder options: error correction, character set, size limits, margin and
 * format-specific settings.
 */
package app.core;

public enum EncodeHintType {

    ERROR_CORRECTION,
    CHARACTER_SET,
    DATA_MATRIX_SHAPE,
    MIN_SIZE,
    MAX_SIZE,
    MARGIN,
    PDF417_COMPACT,
    PDF417_COMPACTION,
    PDF417_DIMENSIONS,
    AZTEC_LAYERS;

    private EncodeHintType() {
    }
}
