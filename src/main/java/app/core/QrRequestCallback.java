package app.core;

/**
 * The answer to a login QR request: the QR info, or an error (no usable answer).
 */
public interface QrRequestCallback {
    void onResult(AdRule adRule);

    void onError();
}
