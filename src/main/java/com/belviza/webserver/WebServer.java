package com.belviza.webserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP/1.0 server: each request (GET with a query, or POST with a form body) goes to the
 * RequestHandler, whose result is sent back as JSON text.
 */
public class WebServer {

    private final int port;
    private final RequestHandler handler;
    private ServerSocket serverSocket;
    private ExecutorService workers;
    private volatile boolean running;

    WebServer(int port, RequestHandler handler) {
        this.port = port;
        this.handler = handler;
    }

    public int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : port;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(port));
        workers = Executors.newCachedThreadPool();
        running = true;
        Thread listener = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket socket = serverSocket.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "WebServer:" + port);
        listener.setDaemon(true);
        listener.start();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int contentLength = 0;
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && "content-length".equalsIgnoreCase(line.substring(0, colon).trim())) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            String uri = target;
            int q = target.indexOf('?');
            if (q >= 0) {
                uri = target.substring(0, q);
                parseParams(target.substring(q + 1), params);
            }
            if (contentLength > 0) {
                StringBuilder body = new StringBuilder();
                int read = 0;
                while (read < contentLength) {
                    int c = in.read();
                    if (c < 0) {
                        break;
                    }
                    body.append((char) c);
                    // the length counts bytes, so each char adds its UTF-8 size
                    read += utf8Length((char) c);
                }
                parseParams(body.toString(), params);
            }
            WebResult result = handler.handle(new WebRequest(method, uri, params));
            String status = "200 OK";
            String data = result == null ? null : result.getData();
            if (result == null || result.getException() != null) {
                status = "500 Internal Server Error";
            }
            byte[] bytes = (data == null ? "" : data).getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.0 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static int utf8Length(char c) {
        if (c < 0x80) {
            return 1;
        }
        if (c < 0x800) {
            return 2;
        }
        if (Character.isHighSurrogate(c)) {
            return 4;
        }
        return Character.isLowSurrogate(c) ? 0 : 3;
    }

    private static void parseParams(String query, Map<String, String> params)
            throws UnsupportedEncodingException {
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
