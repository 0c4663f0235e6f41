/*
 * Checked exception that carries a numeric error code alongside its message.
 */
package app.core;

public class ErrorCodeException extends Exception{
    public int errorCode;

    public ErrorCodeException(int i, String str) {
        super(str);
        this.errorCode = i;
    }
}
