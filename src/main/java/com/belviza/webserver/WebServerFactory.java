package com.belviza.webserver;

public class WebServerFactory {

    /**
     * A server on the given port that hands each request to the handler; it listens once started.
     */
    public static WebServer create(int port, RequestHandler handler) {
        return new WebServer(port, handler);
    }
}
