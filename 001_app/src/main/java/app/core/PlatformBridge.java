package app.core;

public abstract class PlatformBridge {

    public static PlatformBridge instance;

    public abstract PooledConnection create(ConnectionCache platform, Endpoint config, ConnectionAllocation listener);

    public abstract void addHeader(HeaderList.Builder type, String tag, String message);
}
