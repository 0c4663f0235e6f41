/*
 * Checked exception built from either a detail message or a wrapped cause.
 */
package app.core;

public class AppException2 extends Exception {
    public AppException2(String detailMessage) {
        super(detailMessage);
    }

    public AppException2(Throwable throwable) {
        super(throwable);
    }
}
