/*
 * Callbacks the member dialogs fire when the QR code dialog closes or when logout finishes.
 */
package com.ralredor.tvlive2.home.member;

public interface MemberActionListener
{
    void onQrcodeDismiss();

    void onLogout();
}
