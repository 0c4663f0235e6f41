/*
 * Lets a loaded plugin rewrite the URL of each outgoing OkHttp request. On every request it reads
 * the shared static plugin holder, reflectively calls the plugin class's interceptorUrl with the
 * full URL string, and proceeds with a copy of the request aimed at any non-empty result;
 * otherwise the original request goes through unchanged.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//由插件处理api请求的url拦截
public class PluginRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Request request = chain.request();
            if (request.url() != null) {
                String url = request.url().toString();
                PluginHolder plugin = PluginInvoker2.pluginHolder;
                String require = "";
                if (plugin != null) {
                    Class pluginClass = plugin.pluginClass;
                    if (pluginClass != null) {
                        // The String cast sits inside this try, so a non-String result is caught
                        // and logged too.
                        try {
                            // Plugin failures are only logged and are treated as no rewrite.
                            require = (String) AppUtils.invokeMethod(null, pluginClass, "interceptorUrl", new Object[]{url});
                        } catch (Throwable e) {
                            Log.e("Plugin", "", e);
                        }
                    }
                }
                // Both a null plugin result and the empty default fail this check.
                if (!TextUtils.isEmpty(require)) {
                    Request.Builder builder = request.newBuilder();
                    // A malformed URL string throws here, outside the plugin's try, and escapes to
                    // the caller.
                    builder.url(require);
                    Request newRequest = builder.build();
                    // The chain keeps its timeouts for the rewritten request.
                    return chain.proceed(newRequest);
                }
            }
            return chain.proceed(request);
        } catch (Throwable e) {
            throw e;
        }
    }


}
