package common;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shared.AppLogger;

/**
 * The newer screen's HTTP requests, made in the background; the callback gets the answer.
 */
public class HttpHelper {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static Call enqueue(String url, HttpCallback callback) {
        return enqueue(new Request.Builder().url(url).build(), callback);
    }

    public static Call enqueue(Request request, final HttpCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                AppLogger.error("HttpHelper", c.request().url().toString(), e);
                if (callback != null) {
                    callback.onFailure(c, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    callback.onResponseSafely(c, response);
                } catch (Exception e) {
                    callback.onFailure(c, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    public static Call get(String url, HttpCallback callback) {
        return enqueue(url, callback);
    }

    /**
     * GET of a JSON answer; the callback gets the parsed body, a failure is only logged.
     */
    public static Call getJson(String url, JsonCallback callback) {
        return enqueue(url, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try {
                    callback.onJson(new org.json.JSONObject(response.body().string()));
                } catch (Exception e) {
                    AppLogger.error("HttpHelper", url, e);
                }
            }
        });
    }

    public interface JsonCallback {
        void onJson(org.json.JSONObject json) throws Exception;
    }

    public interface HttpCallback {
        void onFailure(Call call, IOException e);

        void onResponseSafely(Call call, Response response) throws IOException;
    }
}
