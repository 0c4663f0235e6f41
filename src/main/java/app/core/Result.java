package app.core;

/**
 * The outcome of an asynchronous request, handed to a ResultCallback (AsyncResult waits for it).
 */
public class Result<T> {

    public interface ResultCallback<T> {
        void completeWith(Result<T> result);

        void complete(Result<T> result);
    }
}
