package app.core;

import java.io.IOException;

/**
 * Receives either the IO failure or the response for a request.
 */
public interface HttpCallback {

    void onFailure(Request request, IOException e);

    void onResponse(Request request, Response response);
}
