package app.core;

/**
 * Where a pay QR code is drawn once the order is there (PayManager.QrImageTarget).
 */
public interface ImageTarget {
}
