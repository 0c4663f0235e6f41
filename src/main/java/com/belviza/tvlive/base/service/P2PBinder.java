package com.belviza.tvlive.base.service;

import android.os.Binder;

/**
 * What the P2P service tells the screens bound to it: the local port of the P2P engine (above 0
 * once it runs) and its version.
 */
public abstract class P2PBinder extends Binder {

    public abstract long getPort();

    public abstract boolean isStarted();

    public abstract String getVersion();
}
