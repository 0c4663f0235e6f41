package com.belviza.tvlive2.listener;

/**
 * Told how the network warning was answered: OK (check the network) or cancel.
 */
public interface CheckNetworkListener {
    void onConfirm();

    void onCancel();
}
