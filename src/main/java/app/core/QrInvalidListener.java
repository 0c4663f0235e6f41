package app.core;

/**
 * Told when a login QR code is no longer good (the poll failed or ran out).
 */
public interface QrInvalidListener {
    void onInvalid();
}
