package app.core;

import java.util.List;
import java.util.Map;

/**
 * A response kept in the request cache: its body, validators (ETag, Last-Modified), the server's
 * date, when it must be refreshed (softTtl) and when it expires (ttl), and its headers.
 */
public class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public int statusCode;
    public Map<String, String> responseHeaders = java.util.Collections.emptyMap();
    public List<HttpHeader> allResponseHeaders;

    public boolean isExpired() {
        return ttl < System.currentTimeMillis();
    }

    public boolean refreshNeeded() {
        return softTtl < System.currentTimeMillis();
    }
}
