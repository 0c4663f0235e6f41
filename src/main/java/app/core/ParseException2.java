package app.core;

/**
 * A response that arrived but could not be parsed; its callback reports it apart from network
 * failures.
 */
public class ParseException2 extends Exception {

    public ParseException2(String message) {
        super(message);
    }

    public ParseException2(Throwable cause) {
        super(cause);
    }
}
