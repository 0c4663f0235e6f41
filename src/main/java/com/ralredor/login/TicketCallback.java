/*
 * Result of requestQrCode: the type and QR URL, or failure.
 */
package com.ralredor.login;

public interface TicketCallback {
    void onSuccess(String type, String url);

    void onFailure();
}
