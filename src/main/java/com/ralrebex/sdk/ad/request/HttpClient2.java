package com.ralrebex.sdk.ad.request;

import com.ralrebex.device.utils.HttpClient;
import com.ralrebex.sdk.ad.util.HttpConnector;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The ad requests: a form POST, the body of a 2xx answer back.
 */
public class HttpClient2 {

    public static final int TIMEOUT = 10 * 1000;

    public static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = e.getValue() == null ? "" : e.getValue();
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = HttpConnector.openConnection(new URL(url));
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setFixedLengthStreamingMode(body.length);
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return HttpClient.read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
