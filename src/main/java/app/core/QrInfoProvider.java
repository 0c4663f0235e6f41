package app.core;

/**
 * Something shown as a QR code: the text beside the code and the url the code holds.
 */
public interface QrInfoProvider {
    String getQrInfo();

    String getQrUrl();
}
