package com.letv.pp.service;

import android.content.Context;

/**
 * A stand-in for the LetV P2P (CDE) engine service, a native library that isn't served. The engine
 * is not rebuilt: start leaves the port at 0, which its callers take as a failed start (they then
 * play over the CDN).
 */
public class LeService {

    private long port;

    /** Starts the engine on the given port with its settings. */
    public void a(Context context, int port, String params) {
        this.port = 0;
    }

    /** The engine's local HTTP port, 0 when it doesn't run. */
    public long b() {
        return port;
    }

    /** Stops the engine. */
    public void c() {
        port = 0;
    }

    /** The engine's handle, 0 when it doesn't run. */
    public long d() {
        return 0;
    }

    /** The engine's version. */
    public String a() {
        return "";
    }
}
