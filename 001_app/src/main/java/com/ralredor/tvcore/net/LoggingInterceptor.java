package com.ralredor.tvcore.net;

import com.ralredor.appengine.log.AppLog;

import a.s;
import a.x;
import a.z;

import java.io.IOException;

class LoggingInterceptor implements s {
    @Override public z a(s.a_2 chain) throws IOException {
        x request = chain.a();

        // Nanosecond timestamps taken around chain.a(request). The difference is logged in
        // milliseconds with one decimal, so 12,345,678 ns prints as 12.3ms.
        long t1 = System.nanoTime();
        AppLog.log("NetLog", String.format("Sending request %s on %s%n%s",
                request.a(), chain.b(), request.c()));

        z response = chain.a(request);

        long t2 = System.nanoTime();
        AppLog.log("NetLog", String.format("Received response for %s in %.1fms%n%s",
                response.a().a(), (t2 - t1) / 1e6d, response.g()));

        return response;
    }
}
