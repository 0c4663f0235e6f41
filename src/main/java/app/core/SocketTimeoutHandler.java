/*
 * Subclasses Okio's AsyncTimeout to enforce a timeout on a socket: when the watchdog fires
 * timedOut, the socket is closed so blocked reads and writes fail. newTimeoutException turns the
 * failure into a SocketTimeoutException that keeps the original cause.
 */
package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okio.AsyncTimeout;
import okio.Okio;

/**
 * Closes the watched socket when its timeout fires.
 */
public final class SocketTimeoutHandler extends AsyncTimeout {
    /** Okio's own logger (package-private in okio). */
    public static final Logger logger = Logger.getLogger(Okio.class.getName());

    public final Socket socket;

    public SocketTimeoutHandler(Socket socket) {
        super();
        this.socket = socket;
    }

    @Override
    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public void timedOut() {
        // A failed close is logged rather than thrown; an AssertionError is rethrown unless it
        // matches the getsockname case.
        try {
            socket.close();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            if (!isAndroidGetsocknameError(e)) {
                throw e;
            }
            logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }

    /**
     * Android's socket close can throw an AssertionError with "getsockname failed" (okio's check,
     * package-private there).
     */
    public static boolean isAndroidGetsocknameError(AssertionError e) {
        // A match needs a non-null cause and a message containing "getsockname failed".
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}
