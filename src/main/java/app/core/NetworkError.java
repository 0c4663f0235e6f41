/*
 * Exception type carrying a throwable, passed straight to BaseException.
 */
package app.core;

public class NetworkError extends BaseException {
    public NetworkError(Throwable th) {
        super(th);
    }
}
