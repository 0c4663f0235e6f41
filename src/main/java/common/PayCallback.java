package common;

import java.util.Map;

/**
 * A pay QR request: the QR address, the order and its extra values.
 */
public interface PayCallback {
    void onSuccess(String payId, String qrText, Map<String, String> extras);

    void onError();
}
