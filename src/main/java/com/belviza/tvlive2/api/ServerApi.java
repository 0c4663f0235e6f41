package com.belviza.tvlive2.api;

/**
 * Paths of the server's API, after the server's address (settings.DataInitializer).
 */
public enum ServerApi {
    /** The newest version of the app (the path the program's update endpoint has). */
    GET_UPDATE_INFO("/api/update/new_version"),
    /** A document (exit prompt ...) by name; POST {"document", "version"}. */
    GET_DOCUMENT_INFO("/api/pay/documents");

    private final String path;

    ServerApi(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
