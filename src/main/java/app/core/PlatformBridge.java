/*
 * Abstract bridge, reached through its static instance field, whose implementation creates okhttp
 * RealConnection objects from a pool, address and transmitter, and adds header entries to a
 * Headers.Builder.
 */
package app.core;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.Transmitter;

public abstract class PlatformBridge {

    public static PlatformBridge instance;

    public abstract RealConnection create(ConnectionPool platform, Address config, Transmitter listener);

    public abstract void addHeader(Headers.Builder type, String tag, String message);
}
