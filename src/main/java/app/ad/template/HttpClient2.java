package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;

import java.util.Map;

/**
 * Transport used by RequestHelper. Results and errors come back only through the listener.
 */
public interface HttpClient2 {

    /**
     * Request
     *
     * @param host     url
     * @param value    request value
     * @param listener listener
     */
    <T> void request(String host, String value, ResultListener<T> listener);

    /**
     * Request with body
     *
     * @param url      url
     * @param params   request params
     * @param body     request body
     * @param classOfT return type
     * @param listener listener
     */
    void requestWithBody(String url, Map<String, String> params, final String body, Class classOfT,
                         ResultListener<String> listener);
}
