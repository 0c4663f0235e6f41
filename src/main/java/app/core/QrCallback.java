package app.core;

import java.util.Map;

/**
 * Told when a login QR code of a type is ready (its url and extra values) or could not be had.
 */
public interface QrCallback {
    void onQrReady(String type, String url, Map<String, String> extras);

    void onQrFailed();
}
