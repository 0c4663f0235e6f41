package app.core;

import android.text.TextUtils;
import android.util.Log;

//由插件处理api请求的url拦截
public class PluginRequestInterceptor implements Interceptor {

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) {
        try {
            HttpRequest request = ((InterceptorChain) chain).request;
            HttpUrlHolder oldUrlHolder = request.url;
            if (oldUrlHolder != null) {
                String url = oldUrlHolder.url;
                PluginInfo plugin = PluginHolder.plugin;
                String require = "";
                if (plugin != null) {
                    Class pluginClass = plugin.entryClass;
                    if (pluginClass != null) {
                        try {
                            // Plugin failures are only logged and are treated as no rewrite.
                            require = (String) ReflectUtils.invokeMethod(null, pluginClass, "interceptorUrl", new Object[]{url});
                        } catch (Throwable e) {
                            Log.e("Plugin", "", e);
                        }
                    }
                }
                if (!TextUtils.isEmpty(require)) {
                    HttpRequest.Builder builder = new HttpRequest.Builder(request);
                    builder.httpUrl(HttpUrlHolder.parse(require));
                    HttpRequest newRequest = builder.build();
                    InterceptorChain interceptorChain = (InterceptorChain) chain;
                    // The current chain's timeouts are carried over to the rewritten request.
                    return interceptorChain.proceed(newRequest, interceptorChain.connectTimeout,
                            interceptorChain.readTimeout, interceptorChain.writeTimeout);
                }
            }
            InterceptorChain interceptorChain = (InterceptorChain) chain;
            return interceptorChain.proceed(request, interceptorChain.connectTimeout,
                    interceptorChain.readTimeout, interceptorChain.writeTimeout);
        } catch (Throwable e) {
            return null;
        }
    }


}
