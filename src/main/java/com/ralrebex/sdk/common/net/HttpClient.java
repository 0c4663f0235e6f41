package com.ralrebex.sdk.common.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    public static final int TIMEOUT = 10 * 1000;

    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, false);
    }

    /**
     * Asks for a gzip answer and unzips it.
     */
    public static String getWithGzip(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    private static String get(String url, Map<String, String> params, boolean gzip) throws IOException {
        HttpURLConnection conn = open(com.ralrebex.device.utils.HttpClient.withQuery(url, params));
        if (gzip) {
            conn.setRequestProperty("Accept-Encoding", "gzip");
        }
        try {
            InputStream in = checked(conn, url);
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return com.ralrebex.device.utils.HttpClient.read(in);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * POSTs the file as the body; true on a 2xx answer.
     */
    public static boolean postFile(String url, File file) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        conn.setRequestProperty("X-File-Name", file.getName());
        conn.setFixedLengthStreamingMode(file.length());
        try {
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return conn.getResponseCode() / 100 == 2;
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static InputStream checked(HttpURLConnection conn, String url) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn.getInputStream();
    }
}
