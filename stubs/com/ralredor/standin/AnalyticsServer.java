// A stand-in for the analytics service that com.ralredor.analytics.Moneyball sends its events to
// (the host log-upload.example, reached through ApiServer by the JVM's proxy setting): a plain
// stand-in that keeps each upload (its headers and body) and answers 200; a HEAD (the clock sync)
// gets the server's Date.
package com.ralredor.standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsServer implements HttpHandler {

    /** One upload as received. */
    public static class Upload {
        public final Headers headers;
        public final String body;

        Upload(Headers headers, String body) {
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    public static AnalyticsServer register(ApiServer api) {
        AnalyticsServer server = new AnalyticsServer();
        api.hosts.put("log-upload.example", server);
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            uploads.add(new Upload(exchange.getRequestHeaders(), body.toString("UTF-8")));
            byte[] answer = "ok".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        } else {
            exchange.sendResponseHeaders(200, -1);
        }
        exchange.close();
    }
}
