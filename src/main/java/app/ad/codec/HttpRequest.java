package app.ad.codec;

import com.ralrebex.device.utils.HttpClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The template and monitor requests: a POST of the body when there is one, else a GET.
 */
public class HttpRequest {

    public static final int TIMEOUT = 10 * 1000;

    public String request(String url, String value) throws IOException {
        return send(url, value);
    }

    public String requestWithBody(String url, Map<String, String> params, String body) throws IOException {
        return send(HttpClient.withQuery(url, params), body);
    }

    private String send(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (body != null && !body.isEmpty()) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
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
