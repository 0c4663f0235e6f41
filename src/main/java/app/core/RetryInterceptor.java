/*
 * OkHttp interceptor that logs failed HTTP responses and request exceptions. It retries only the
 * channel-list call. Unsuccessful responses are logged and returned as they are; only thrown
 * errors trigger a retry.
 */
package app.core;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = null;
        try {
            request = chain.request();
            final Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                // peekBody copies the whole body, up to Long.MAX_VALUE bytes, so the returned
                // response can still be read by the caller.
                DeviceLogHelper.logByLevel(1,"RetryIntercepter", StringUtils.formatNow("yyyy-MM-dd HH:mm") + ":API:" + response.request().url() + ",code:" + response.code() + "\nresponse=======:" + response.peekBody(Long.MAX_VALUE).string());
            }
            return response;
        } catch (Throwable e) {
            // 打印log日志
            DeviceLogHelper.logByLevel(1,"RetryIntercepter", (StringUtils.formatNow("yyyy-MM-dd HH:mm") + ":API:" + chain.request().url() + ",exception:" + e.getMessage()));
            // Only URLs containing "/api/v6/channels" are retried. Any other failure is logged and
            // rethrown.
            if(request != null && request.url() != null && !TextUtils.isEmpty(request.url().toString())){
                String urlPath = request.url().toString();
                if(urlPath.contains("/api/v6/channels")){
                    Request.Builder builder = request.newBuilder();
                    try {
                        // First retry goes to the URL from
                        // ApiUrls.instance.channelsUrlWithBackIp().
                        builder.url(ApiUrls.instance.channelsUrlWithBackIp());
                        request = builder.build();
                        return chain.proceed(request);
                    } catch (Throwable ex) {
                        DeviceLogHelper.logByLevel(1,"RetryIntercepter", (StringUtils.formatNow("yyyy-MM-dd HH:mm") + ":API--BACK-V1--GO BACK IP:" + chain.request().url() + ",exception:" + ex.getMessage()));
                        // Second retry goes to a fixed fallback host, with ts set to the server
                        // time in milliseconds. If this call also throws, that exception
                        // propagates to the caller.
                        builder.url("http://203.0.113.1/api/v6/channels?ts=" + AppConfigManager.instance.getServerTimeMillis());
                        return chain.proceed(builder.build());
                    }
                }
            }
            throw e;
        }
    }
}
