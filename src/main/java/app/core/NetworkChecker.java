/*
 * RxJava function that ignores its input and probes the IP-info endpoint over HTTP, emitting
 * Boolean true only for a 200 response and false otherwise. The constructor's activity argument is
 * not kept.
 */
package app.core;

import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

import io.reactivex.functions.Function;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkChecker implements Function<Object, Object> {
    public NetworkChecker(NetworkDetectActivity networkDetectActivity) {
    }

    @Override
    public Object apply(Object obj) {
        boolean z;
        try {
            ApiUrls urls = ApiUrls.instance;
            String resolveUrl = urls.resolveUrl(ApiEndpoint.API_IP_INFO);
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(resolveUrl).openConnection();
            httpURLConnection.setRequestProperty("Connection", "close");
            // Gives up connecting after 3 seconds and reading after 10, so a stalled network
            // yields false rather than hanging.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(10000);
            int responseCode;
            try {
                responseCode = httpURLConnection.getResponseCode();
            } finally {
                // Disconnecting in finally releases the connection even when reading the response
                // code throws.
                httpURLConnection.disconnect();
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                z = true;
                return Boolean.valueOf(z);
            }
            z = false;
            return Boolean.valueOf(z);
        } catch (Exception unused) {
            // Any failure, timeouts included, becomes false instead of an error in the stream.
            return Boolean.FALSE;
        }
    }
}
