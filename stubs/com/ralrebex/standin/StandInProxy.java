// A stand-in for the network between the program and the servers that can't be had: an HTTP proxy
// on 127.0.0.1 that the JVM's proxy setting (http.proxyHost / https.proxyHost) points at. It
// answers each request with AdService; for https it accepts CONNECT and ends TLS itself with a
// certificate it makes (keytool) for the served hosts, which the JVM is set to trust.
package com.ralrebex.standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StandInProxy {

    public static final String[] HOSTS = {"tvsdk.example", "tvsdk.adplatform.example", "tvsdk-test.adplatform.example",
            "analysis.example", "api.adservice.example", "api-ad.adservice.example", "api-ad-pre.adservice.example",
            "ad-template.adhost.example", "ad-template-pre.adhost.example", "cardsimg.adhost.example",
            "sgw.example", "sgw-pre.example", "idcheck.example", "idcheck-pre.example", "idcheck.ralrebex.com",
            "idcheck-pre.ralrebex.com"};
    public static final String PASSWORD = "standin";

    public final AdService service;
    public ServerSocket server;
    public SSLContext tls;
    public volatile boolean running;

    public StandInProxy(AdService service) {
        this.service = service;
    }

    /**
     * Starts on a free loopback port and sets the JVM's proxy and trust settings to it.
     */
    public int start(File workDir) throws Exception {
        File keyStoreFile = makeKeyStore(workDir);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStoreFile);
        keys.load(in, PASSWORD.toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        // the trust store: only the stand-in's certificate
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Certificate cert = keys.getCertificate("standin");
        trust.setCertificateEntry("standin", cert);
        File trustFile = new File(workDir, "standin-trust.p12");
        FileOutputStream out = new FileOutputStream(trustFile);
        trust.store(out, PASSWORD.toCharArray());
        out.close();
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        running = true;
        Thread accept = new Thread("standin-proxy") {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket socket = server.accept();
                        new Thread("standin-request") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        running = false;
        server.close();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    private File makeKeyStore(File workDir) throws Exception {
        workDir.mkdirs();
        File file = new File(workDir, "standin-keys.p12");
        file.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < HOSTS.length; i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(HOSTS[i]);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getAbsolutePath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=standin",
                "-ext", san.toString()).redirectErrorStream(true).start();
        readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        return file;
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(20000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readHead(in);
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request[0])) {
                String host = request[1].substring(0, request[1].lastIndexOf(':'));
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                InputStream sslIn = new BufferedInputStream(ssl.getInputStream());
                String[] inner = readHead(sslIn);
                if (inner != null) {
                    respond(inner, host, sslIn, ssl.getOutputStream());
                }
                ssl.close();
            } else {
                URI uri = URI.create(request[1]);
                respond(request, uri.getHost(), in, socket.getOutputStream());
            }
        } catch (Exception e) {
            // the client sees the connection closed
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** {method, target, content-length}; null at the end of the stream. */
    private static String[] readHead(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        String length = "0";
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.US).startsWith("content-length:")) {
                length = header.substring(15).trim();
            }
        }
        return new String[]{parts[0], parts[1], length};
    }

    private void respond(String[] request, String host, InputStream in, OutputStream out) throws IOException {
        byte[] body = new byte[Integer.parseInt(request[2])];
        for (int read = 0; read < body.length; ) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        URI uri = URI.create(request[1].startsWith("/") ? "http://" + host + request[1] : request[1]);
        String answer = service.serves(host) ? service.answer(host, uri.getPath(), uri.getRawQuery(), new String(body, "UTF-8")) : null;
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
        String status = answer == null ? "404 Not Found" : "200 OK";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c == '\n') {
                return line.toString("ISO-8859-1").replace("\r", "");
            }
            line.write(c);
        }
        return line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    private static void readAll(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        while (in.read(buf) != -1) {
            // drain
        }
        in.close();
    }
}
