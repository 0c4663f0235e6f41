package app.core;

import android.text.TextUtils;

import java.io.IOException;

public class RetryInterceptor implements HttpInterceptor {
    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        // Declared outside the try so the catch can still read the request that failed.
        HttpRequest request = null;
        try {
            request = ((InterceptorChain) chain).request;
            final HttpResponse response = ((InterceptorChain) chain).proceed(request);
            // Unsuccessful responses are only logged and returned as they are, not retried.
            if (!response.isSuccessful()) {
                DeviceLogHelper.logByLevel(1,"RetryIntercepter", StringUtils.formatNow("yyyy-MM-dd HH:mm") + ":API:" + response.request.url + ",code:" + response.code + "\nresponse=======:" + response.body.string());
            }
            return response;
        } catch (Throwable e) {
            // 打印log日志
            DeviceLogHelper.logByLevel(1,"RetryIntercepter", (StringUtils.formatNow("yyyy-MM-dd HH:mm") + ":API:" + ((InterceptorChain) chain).request.url + ",exception:" + e.getMessage()));
            // Only a failed request whose URL contains /api/v6/channels is retried.
            if(request != null && request.url != null && !TextUtils.isEmpty(request.url.urlString)){
                String urlPath = request.url.urlString;
                if(urlPath.contains("/api/v6/channels")){
                    HttpRequest.Builder builder = new HttpRequest.Builder(request);
                    try {
                        // First retry targets the backup channels URL; if that also throws, a
                        // second retry goes to a fixed address with the current time as ts.
                        builder.url(HttpUrlHolder.parse(ApiUrls.instance.channelsUrlWithBackIp()));
                        request = builder.build();
                        InterceptorChain interceptorChain = (InterceptorChain) chain;
                        return interceptorChain.proceedWith(request, interceptorChain.allocation, interceptorChain.codec, interceptorChain.connection);
                    } catch (Throwable ex) {
                        DeviceLogHelper.logByLevel(1,"RetryIntercepter", (StringUtils.formatNow("yyyy-MM-dd HH:mm") + ":API--BACK-V1--GO BACK IP:" + ((InterceptorChain) chain).request.url + ",exception:" + e.getMessage()));
                        builder.url(HttpUrlHolder.parse("http://203.0.113.1/api/v6/channels?ts=" + TimeSource.instance.now()));
                        InterceptorChain interceptorChain = (InterceptorChain) chain;
                        return interceptorChain.proceedWith(builder.build(), interceptorChain.allocation, interceptorChain.codec, interceptorChain.connection);
                    }
                }
            }
        }
        return null;
    }
}
