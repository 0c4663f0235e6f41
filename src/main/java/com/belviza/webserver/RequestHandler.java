package com.belviza.webserver;

/**
 * Answers one request of the web server.
 */
public interface RequestHandler {

    WebResult handle(WebRequest request);
}
