package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One request on an HttpURLConnection that is opened at once, so that NetUtil can set its timeouts
 * or put a connection to another host in its place before it connects. execute() reads the whole
 * answer; a failed request gives null.
 */
public class HttpRequest2 {
    public HttpURLConnection connection;

    public HttpRequest2(HttpURLConnection connection) {
        this.connection = connection;
    }

    public static HttpRequest2 open(String url) {
        try {
            return new HttpRequest2((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException e) {
            throw new HttpRequest.RequestException(e);
        }
    }

    public void setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public byte[] execute() {
        InputStream in = null;
        try {
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            connection.disconnect();
        }
    }
}
