package app.core;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL, or returning
 * an error to a user-supplied callback.
 *
 */
public class JsonObjectRequest extends BaseRequest<JSONObject> {

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param jsonRequest A {@link JSONObject} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param callback Callback to receive the JSON response or the error
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
        LoadResult.LoadResultListener<JSONObject> callback) {
        // A null JSONObject becomes a null body, not the string "null".
        this(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), callback);
    }

    public JsonObjectRequest(int method, String url, String requestBody,
            LoadResult.LoadResultListener<JSONObject> listener) {
        super(method, url, requestBody, listener);
    }

    @Override
    public LoadResult<JSONObject> parseNetworkResponse(HttpResponse response) {
        try {
            // The body is decoded with the charset parsed from the headers, with "utf-8" passed as
            // the default.
            String jsonString =
                new String(response.body, Utils.getCharset(response.headers, "utf-8"));
            return new LoadResult<>(new JSONObject(jsonString), Utils.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON errors are returned as an error Result instead of being thrown.
            return new LoadResult<>(new WrappedException(e));
        } catch (JSONException je) {
            return new LoadResult<>(new WrappedException(je));
        }
    }
}
