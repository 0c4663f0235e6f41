package app.core;

public interface ResponseParser<T> {

    /**
     * Turns an HttpResponse into a T; failures are reported as AppException2.
     */
    T parse(HttpResponse response) throws AppException2;

}
