package common;

import java.util.Map;

/**
 * The login QR of a sign-in request: where it is shown, its address and extra values (ticket,
 * code). Callers hear the pair they need.
 */
public interface LoginQrCallback {
    default void onQrReady(String location, String qrUrl, Map<String, String> extras) {
    }

    default void onQrLoaded(String location, String qrUrl, Map<String, String> extras) {
    }

    default void onFailure() {
    }

    default void onError() {
    }
}
