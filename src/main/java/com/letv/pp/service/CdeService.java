package com.letv.pp.service;

/**
 * Settings of the CDE (the P2P delivery engine) service: whether a forced upgrade of its library
 * is announced by broadcast before it is downloaded.
 */
public final class CdeService {

    public static boolean upgradeBroadcastEnabled = false;

    private CdeService() {
    }
}
