/*
 * Exception type with a no-argument form and one that wraps a cause.
 */
package app.core;

public class DataException extends BaseException {
    public DataException() {
    }

    public DataException(Throwable e) {
        super(e);
    }
}
