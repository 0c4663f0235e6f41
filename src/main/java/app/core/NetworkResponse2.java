package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse2 {
    public final byte[] body;
    public final Map<String, String> headers;
    public final List<HttpHeader> headerList;
    public final boolean fromCache;
    public final int statusCode;
    /**
     * networkTimeMs is accepted but not stored. The list is wrapped read-only, and the map is
     * stored as given.
     */
    public NetworkResponse2(
            int statusCode,
            byte[] body,
            Map<String, String> headers,
            List<HttpHeader> headerList,
            boolean fromCache,
            long networkTimeMs) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        // A null list stays null.
        if (headerList == null) {
            this.headerList = null;
        } else {
            this.headerList = Collections.unmodifiableList(headerList);
        }
        this.fromCache = fromCache;
    }
    public NetworkResponse2(
            int statusCode, byte[] body, boolean notModified, long networkTimeMs, List<HttpHeader> headers) {
        // The map is built from the same list, so both views hold the same headers.
        this(statusCode, body, toHeaderMap(headers), headers, notModified, networkTimeMs);
    }
    @Deprecated
    public NetworkResponse2(byte[] data, Map<String, String> headers) {
        // Assumes status 200, not served from cache, and a network time of zero.
        this(200, data, headers, toHeaderList(headers), false, 0L);
    }
    /**
     * Null gives null, and an empty list gives an immutable empty map.
     */
    private static Map<String, String> toHeaderMap(List<HttpHeader> headers) {
        if (headers == null) {
            return null;
        }
        if (headers.isEmpty()) {
            return Collections.emptyMap();
        }
        // Keys are case-insensitive. For duplicate names the later value wins in the map, while
        // the list keeps every entry.
        Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (HttpHeader header : headers) {
            headerMap.put(header.name, header.value);
        }
        return headerMap;
    }
    /**
     * Null gives null, and an empty map gives an immutable empty list.
     */
    private static List<HttpHeader> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        if (headers.isEmpty()) {
            return Collections.emptyList();
        }
        List<HttpHeader> headerList = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            headerList.add(new HttpHeader(header.getKey(), header.getValue()));
        }
        return headerList;
    }
}
