package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

/**
 * Adds the common headers to every outgoing request and strips Vary from every response it
 * returns.
 */
public class CacheVaryInterceptor implements ResponseFactory {
    public Context context;

    public CacheVaryInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response execute(ResponseFactory.Request chain) {
        HttpRequest.Builder newRequest = ((RequestChain) chain).request.newBuilder();
        // The common headers must come back as a HashMap with String values, or these casts throw.
        HashMap hashMap = (HashMap) StringUtils2.getCommonHeaders(context);
        if (hashMap.size() > 0) {
            for (String str : (Set<String>) hashMap.keySet()) {
                // A null value is sent as the text "null" because of the string concatenation.
                newRequest.addHeader(str, "" + ((String) hashMap.get(str)));
            }
        }
        HttpRequest request = newRequest.build();
        Response.Builder b = ((RequestChain) chain).proceed(request).newBuilder();
        // Remove the Vary header from the response
        b.headers.removeAll("Vary");
        return b.build();
    }
}
