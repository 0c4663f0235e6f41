/*
 * Holds an HTTP status, body bytes and headers, keeping the headers both as a list and as a
 * name-to-value map. Each constructor builds whichever header form it was not given from the other
 * one. A list becomes a case-insensitive TreeMap, and a map becomes a list of HttpHeader entries.
 * The list is exposed read-only, while the map and body are stored as passed.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {
    public final byte[] body;
    public final List<HttpHeader> headerList;
    public final Map<String, String> headers;
    public final boolean followRedirects;
    public final int statusCode;
    public HttpResponse(int statusCode, byte[] body, Map<String, String> headers, List<HttpHeader> headerList, boolean followRedirects, long timeMs) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        // A null list stays null; any other list is exposed through a read-only view.
        this.headerList = headerList == null ? null : Collections.unmodifiableList(headerList);
        this.followRedirects = followRedirects;
    }

    public HttpResponse(int statusCode, byte[] body, boolean followRedirects, long timeMs, List<HttpHeader> headerList) {
        this(statusCode, body, toHeaderMap(headerList), headerList, followRedirects, timeMs);
    }

    @Deprecated
    public HttpResponse(byte[] body, Map<String, String> headers) {
        // This older constructor assumes status 200, no redirect following and a time of zero.
        this(200, body, (Map)headers, (List)toHeaderList(headers), false, 0L);
    }

    private static Map<String, String> toHeaderMap(List<HttpHeader> list) {
        TreeMap treeMap;
        if (list == null) {
            return null;
        }
        // An empty list gives the shared empty map rather than a new TreeMap.
        if (list.isEmpty()) {
            return Collections.emptyMap();
        }
        // Case-insensitive ordering lets get("content-type") find a header sent as Content-Type;
        // when names repeat, the later header in the list wins.
        TreeMap<String, String> treeMap2 = treeMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (HttpHeader header : list) {
            treeMap.put(header.name, header.value);
        }
        return treeMap2;
    }

    private static List<HttpHeader> toHeaderList(Map<String, String> map) {
        ArrayList arrayList;
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            // An empty map gives the shared empty list rather than a new ArrayList.
            return Collections.emptyList();
        }
        ArrayList<HttpHeader> arrayList2 = arrayList = new ArrayList<>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            arrayList.add(new HttpHeader(entry.getKey(), entry.getValue()));
        }
        return arrayList2;
    }
}
