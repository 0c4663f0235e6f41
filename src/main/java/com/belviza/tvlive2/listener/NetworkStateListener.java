package com.belviza.tvlive2.listener;

/**
 * Told when the network comes back or goes away.
 */
public interface NetworkStateListener {
    void onNetworkConnected();

    void onNetworkDisconnected();
}
