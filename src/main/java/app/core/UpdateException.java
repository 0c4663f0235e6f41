/*
 * Update errors built either from a free message or from a numeric code mapped to fixed text, with
 * an optional cause.
 */
package app.core;

/**
 * Represent the Update errors
 **/
public class UpdateException extends Exception {

    public UpdateException(int code) {
        super(messageForCode(code));
    }

    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(int code, Throwable throwable) {
        super(messageForCode(code), throwable);
    }

    /**
     * Codes 1 to 4 map to network, options, missing-parser and parse failures; any other code,
     * such as 0 or 5, gives "Unknown Error!".
     */
    public static String messageForCode(int code) {
        switch (code) {
            case 1:
                return "An unexpected network error occurred!";
            case 2:
                return "The Update Options is null or invalid!";
            case 3:
                return "Please set json parser!";
            case 4:
                return "Failed to parse the UpdateInfo.";
            default:
                return "Unknown Error!";
        }
    }
}
