package com.belviza.base.service;

import android.os.Binder;

/**
 * What the UTP service tells the components bound to it: the P2P engine's local port (above 0
 * once it runs), its version and the parameters it was started with.
 */
public abstract class UtpBinder extends Binder {

    public abstract long getPort();

    public abstract String getVersion();

    public abstract String getStartParam();
}
