package app.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a request of the queue through HttpURLConnection: the request's and the cache's headers,
 * its body for POST and PUT; the answer keeps the connection's stream as its body.
 */
public class DefaultHttpStack implements Marker4 {

    public NetworkResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        switch (request.getMethod()) {
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                addBody(connection, request);
                break;
            case Request.Method.PUT:
                connection.setRequestMethod("PUT");
                addBody(connection, request);
                break;
            case Request.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            default:
                connection.setRequestMethod("GET");
                break;
        }
        int statusCode = connection.getResponseCode();
        if (statusCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<HttpHeader> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    responseHeaders.add(new HttpHeader(header.getKey(), value));
                }
            }
        }
        // HEAD, 1xx, 204 and 304 answers have no body.
        if (statusCode == HttpURLConnection.HTTP_NO_CONTENT || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED
                || (statusCode >= 100 && statusCode < 200)) {
            connection.disconnect();
            return new NetworkResponse(statusCode, responseHeaders);
        }
        InputStream body;
        try {
            body = connection.getInputStream();
        } catch (IOException e) {
            body = connection.getErrorStream();
        }
        return new NetworkResponse(statusCode, responseHeaders, connection.getContentLength(), body);
    }

    private static void addBody(HttpURLConnection connection, Request<?> request) throws IOException {
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }
}
