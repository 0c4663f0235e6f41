/*
 * Rewrites the cache policy of each outgoing OkHttp request before passing it down the chain. The
 * request's String tag, or an empty string when there is none, names a preference key
 * "status_<tag>". A stored 0 forces the cached response unless the tag is the APK-update or
 * channels action. With no network the cached response is also forced; otherwise a request without
 * a Cache-control header gets max-age=0, so a cached copy must be revalidated.
 */
package app.core;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

public class CacheControlInterceptor implements Interceptor {
    public Context context;

    public CacheControlInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String tag = "";
        if (request.tag() != null) {
            Object obj = request.tag();
            if (obj instanceof String) {
                tag = (String) obj;
            }
        }
        // A missing key reads as 1, so cache-forcing applies only after 0 has been stored for this
        // tag.
        boolean needForceUpdate = ApiUrls.instance.prefs.getInt("status_" + tag, 1) == 0;
        if (needForceUpdate && !tag.equals(ApiEndpoint.API_APK_UPDATE.action) && !tag.equals(ApiEndpoint.API_CHANNELS.action)) {
            Request.Builder builder = request.newBuilder();
            builder.cacheControl(CacheControl.FORCE_CACHE);
            request = builder.build();
        } else if (!StringUtils2.isNetworkAvailable(this.context)) {
            Request.Builder builder = request.newBuilder();
            builder.cacheControl(CacheControl.FORCE_CACHE);
            request = builder.build();
        } else if (request.header("Cache-control") == null) {
            Request.Builder builder = request.newBuilder();
            builder.header("Cache-control", "public, max-age=0");
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
