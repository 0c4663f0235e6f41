package com.belviza.spider;

import com.belviza.WebRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.core.StringUtils2;

/**
 * Network helpers of the play-URL sources.
 */
public class NetworkUtil {

    /**
     * The headers of a mobile player, for requests whose caller gives none of its own.
     */
    public static final Map<String, String> defaultHeaders = new HashMap<>();

    static {
        defaultHeaders.put("User-Agent", "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)");
    }

    /**
     * The body of a 200 answer; "" for any other answer or a failed request.
     */
    public static String httpGet(String url, Map<String, String> headers) {
        try {
            WebRequest request = WebRequest.get(url).headers(headers);
            if (request.getConnection().getResponseCode() == HttpURLConnection.HTTP_OK) {
                return request.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String resolveUrl(String url) {
        return resolveUrl(url, defaultHeaders);
    }

    /**
     * The address that the url leads to: its redirects (at most five) followed with the headers.
     * A failed request throws WebRequest.RequestException.
     */
    public static String resolveUrl(String url, Map<String, String> headers) {
        String current = url;
        try {
            for (int i = 0; i < 5; i++) {
                HttpURLConnection connection = WebRequest.get(current).headers(headers).getConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code / 100 != 3 || location == null) {
                    break;
                }
                current = new URL(new URL(current), location).toString();
            }
        } catch (IOException e) {
            throw new WebRequest.RequestException(e);
        }
        return current;
    }

    /**
     * The MD5 of the text, 32 lower-case hex digits.
     */
    public static String hash(String text) {
        return StringUtils2.md5(text);
    }
}
