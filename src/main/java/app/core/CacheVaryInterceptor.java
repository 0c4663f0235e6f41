/*
 * OkHttp interceptor that adds the headers HttpUtils.buildHeaders builds from the context to each
 * outgoing request, then strips Vary from the response before returning it up the chain.
 */
package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

public class CacheVaryInterceptor implements Interceptor {
    public Context context;

    public CacheVaryInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder newRequest = chain.request().newBuilder();
        // The cast needs buildHeaders to return a HashMap whose values are Strings.
        HashMap hashMap = (HashMap) HttpUtils.buildHeaders(context);
        if (hashMap.size() > 0) {
            for (String str : (Set<String>) hashMap.keySet()) {
                // addHeader appends rather than replaces, so a name already on the request gains a
                // second value; a null value becomes the text "null".
                newRequest.addHeader(str, "" + ((String) hashMap.get(str)));
            }
        }
        Request request = newRequest.build();
        Response.Builder b = chain.proceed(request).newBuilder();
        // Remove the Vary header from the response
        b.removeHeader("Vary");
        return b.build();
    }
}
