package app.core;

import android.content.Context;

public class CacheControlInterceptor implements ResponseFactory {
    public Context context;

    public CacheControlInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response execute(ResponseFactory.Request chain) {
        Request2 request = ((RealChain) chain).request;
        // A null or non-String tag is treated as "".
        String tag = "";
        if (request.tag != null) {
            Object obj = request.tag;
            if (obj instanceof String) {
                tag = (String) obj;
            }
        }
        // A missing "status_"+tag preference defaults to 1, so only an explicit 0 forces the
        // cache.
        boolean needForceUpdate = ApiConfig2.instance.prefs.getInt("status_" + tag, 1) == 0;
        // The update and channel endpoints are exempt from forced cache and fall through to the
        // network check.
        if (needForceUpdate && !tag.equals(ApiEndpoint.API_APK_UPDATE.tag) && !tag.equals(ApiEndpoint.API_CHANNELS.tag)) {
            Request2.RequestBuilder2 builder = request.newBuilder();
            builder.cacheControl(HttpMediaTypes.FORCE_CACHE);
            request = builder.build();
        } else if (!AdUtils.isNetworkAvailable(this.context)) {
            Request2.RequestBuilder2 builder = request.newBuilder();
            builder.cacheControl(HttpMediaTypes.FORCE_CACHE);
            request = builder.build();
        } else if (request.headers.get("Cache-control") == null) {
            Request2.RequestBuilder2 builder = request.newBuilder();
            builder.header("Cache-control", "public, max-age=0");
            request = builder.build();
        }
        return ((RealChain) chain).proceed(request);
    }
}
