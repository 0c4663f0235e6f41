package com.letv.pp.service;

import android.content.Context;

/**
 * A stand-in for the LetV P2P (CDE) engine service, a native library that isn't served. The engine
 * is not rebuilt: start leaves the port at 0, which its callers take as a failed start (they then
 * play over the CDN).
 */
public class LeService {

    /** The state that says the newer engine's service is ready to start P2P. */
    public static final int STATUS_READY = 1;

    /** Told the newer engine's state. */
    public interface OnStatusListener {
        void onStatus(int status);
    }

    private long port;
    private OnStatusListener listener;

    /** Starts the engine on the given port with its settings. */
    public void a(Context context, int port, String params) {
        this.port = 0;
    }

    /** The engine's local HTTP port, 0 when it doesn't run. */
    public long b() {
        return port;
    }

    /**
     * Stops the engine (the older engine's name for stop) and answers the engine's version (the
     * newer engine's name for it).
     */
    public String c() {
        port = 0;
        return "";
    }

    /** Tells the listener the engine's state (the newer engine). */
    public void a(OnStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the newer engine's service with its settings; the listener is told it is ready,
     * then b(Context, String) starts P2P.
     */
    public void a(Context context, String params) {
        if (listener != null) {
            listener.onStatus(STATUS_READY);
        }
    }

    /** Starts P2P of the newer engine; the port stays 0 (not rebuilt). */
    public void b(Context context, String params) {
        this.port = 0;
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
