package com.belviza.tvlive2.api;

/**
 * The paths of the server's requests.
 */
public enum ServerApi {
    /** A document (exit prompt, share text ...) by name; POST {"document", "version"}. */
    GET_DOCUMENT_INFO("/api/pay/documents");

    private final String path;

    ServerApi(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
