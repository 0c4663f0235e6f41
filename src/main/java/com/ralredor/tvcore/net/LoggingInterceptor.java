package com.ralredor.tvcore.net;

import app.core.Logger2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class LoggingInterceptor implements Interceptor {
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // Nanosecond timestamps taken around chain.proceed(request). The difference is logged in
        // milliseconds with one decimal, so 12,345,678 ns prints as 12.3ms.
        long t1 = System.nanoTime();
        Logger2.log("NetLog", String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        Logger2.log("NetLog", String.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        return response;
    }
}
