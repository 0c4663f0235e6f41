package app.core;

import okhttp3.Response;

public interface ResponseParser<T> {

    /**
     * Turns a response into a T; a failure is thrown and reaches the request's callback.
     */
    T parse(Response response) throws Exception;

}
