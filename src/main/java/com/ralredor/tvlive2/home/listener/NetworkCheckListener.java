package com.ralredor.tvlive2.home.listener;

/**
 * The answer to the mobile-network warning: go on playing, or leave.
 */
public interface NetworkCheckListener {
    void onConfirm();

    void onCancel();
}
