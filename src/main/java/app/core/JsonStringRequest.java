/*
 * Sends an optional JSON body as its string form and returns the response body as a String,
 * decoded with the charset Utils.getCharset takes from the headers, with "utf-8" as the fallback.
 * An unsupported charset becomes an error result.
 */
package app.core;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class JsonStringRequest extends BaseRequest<String> {
    public JsonStringRequest(int method,
            String url, JSONObject jsonRequest,
            LoadResult.LoadResultListener<String> listener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener);
    }

    @Override
    public LoadResult<String> parseNetworkResponse(HttpResponse response) {
        try {
            String jsonString = new String(response.body,
                    Utils.getCharset(response.headers, "utf-8"));
            return new LoadResult<>(jsonString, Utils.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return new LoadResult<>(new ProxyException(e));
        }
    }
}
