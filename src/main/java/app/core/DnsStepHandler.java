package app.core;

import android.net.Uri;

import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

import java.net.InetAddress;

import io.reactivex.functions.Function;

/**
 * Network detection, off the main thread: after a good router step, whether the server's host name
 * resolves.
 */
public class DnsStepHandler implements Function<Boolean, Boolean> {
    public final NetworkDetectActivity activity;

    public DnsStepHandler(NetworkDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean apply(Boolean routerOk) {
        if (!routerOk) {
            return false;
        }
        try {
            String host = Uri.parse(ApiUrls.instance.resolveUrl(ApiEndpoint.API_IP_INFO)).getHost();
            return host != null && InetAddress.getByName(host) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
