/*
 * Checked exception that carries an integer code and sub-code, plus an optional text in its own
 * message field. The shorter constructors default subCode to 0 and message to null, and
 * getMessage() stays null because super() gets no text.
 */
package app.core;

public class CodedException extends Exception {

    public final int code;
    public final int subCode;
    public final String message;

    public CodedException(final int code) {
        super();
        this.code = code;
        this.subCode = 0;
        this.message = null;
    }

    public CodedException(final int code, final int subCode) {
        super();
        this.code = code;
        this.subCode = subCode;
        this.message = null;
    }

    public CodedException(final int code, final int subCode, final String message) {
        super();
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }
}
