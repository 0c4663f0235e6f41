package com.letv.coresdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Path and query of a request to the library's server, relative to the server's host.
 */
public class LetvHttpParameter {

    private final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public LetvHttpParameter(String path) {
        this.path = path;
    }

    /**
     * A null value leaves the key out.
     */
    public LetvHttpParameter put(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * The same parameters for another path.
     */
    public LetvHttpParameter withPath(String newPath) {
        LetvHttpParameter copy = new LetvHttpParameter(newPath);
        copy.params.putAll(params);
        return copy;
    }

    public String toUrl(String host) {
        StringBuilder sb = new StringBuilder(host).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
