/*
 * Checked exception holding a code, a sub-code that defaults to 0, and a message that defaults to
 * null.
 */
package app.core;

public class AdException extends Exception {
    public final int code;
    public final int subCode;
    /**
     * Kept apart from Throwable's message, which stays null because no superclass constructor
     * receives it.
     */
    public final String message;

    public AdException(int code) {
        this.code = code;
        this.subCode = 0;
        this.message = null;
    }

    public AdException(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
        this.message = null;
    }

    public AdException(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }
}
