package com.belviza.webserver;

import java.util.Map;

/**
 * One HTTP request: its method, its path and the parameters of its query and form body.
 */
public class WebRequest {

    private final String method;
    private final String uri;
    private final Map<String, String> params;

    public WebRequest(String method, String uri, Map<String, String> params) {
        this.method = method;
        this.uri = uri;
        this.params = params;
    }

    /**
     * The path of the request, without its query.
     */
    public String getUri() {
        return uri;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
