package common;

/**
 * The pay session of the QR view.
 */
public class SessionStore {
    public static Object session;

    public static void clearSession(Object value) {
        session = value;
    }
}
