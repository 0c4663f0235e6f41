package app.core;

/**
 * Told when no pay QR code could be had for an order (the server's code and message).
 */
public interface PayStateListener {
    void onPayFail(int errorCode, String errorMessage);
}
