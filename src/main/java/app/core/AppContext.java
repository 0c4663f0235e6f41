package app.core;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The downloader's global state under the name its download side uses: the same context, settings
 * and size buckets as AdExpConfig (statics inherited), plus the host's config provider and the
 * http client.
 */
public class AppContext extends AdExpConfig {

    public static JsonProvider config;
    /** The package size buckets, each [bucket, low MB inclusive, high MB exclusive]. */
    public static final List<int[]> buckets = ranges;
    public static HttpClient httpClient = new HttpClient();

    /** The host's config when it gave one, else the settings last applied. */
    public static JSONObject getConfig() {
        if (config != null) {
            JSONObject json = config.toJson();
            if (json != null) {
                return json;
            }
        }
        return AdExpConfig.getConfig();
    }

    public static void applyBaseConfig(JSONObject json) {
        applySettings(json);
    }

    public static void applyExtraConfig(JSONObject json) {
        applyExtraSettings(json);
    }

    public static void initBuckets(JSONObject json) {
        parseRanges(json);
    }

    /** Sends form requests; the answer, if a callback is given, gets the status code. */
    public static class HttpClient {
        public interface Callback {
            void onResponse(int code);
        }

        public void request(String method, String url, Map params, Callback callback) {
            HttpURLConnection conn = null;
            try {
                StringBuilder body = new StringBuilder();
                if (params != null) {
                    for (Object o : params.entrySet()) {
                        Map.Entry e = (Map.Entry) o;
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                }
                String target = url;
                if (!"POST".equals(method) && body.length() > 0) {
                    target = url + (url.indexOf('?') >= 0 ? "&" : "?") + body;
                }
                conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if ("POST".equals(method)) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                }
                int code = conn.getResponseCode();
                if (callback != null) callback.onResponse(code);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) callback.onResponse(-1);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
    }
}
