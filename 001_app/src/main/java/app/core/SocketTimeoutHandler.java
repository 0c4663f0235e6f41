package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * Closes the watched socket when its timeout fires.
 */
public final class SocketTimeoutHandler extends AsyncTimeout {
    public final Socket socket;

    public SocketTimeoutHandler(Socket socket) {
        super();
        this.socket = socket;
    }

    @Override
    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException ioe = new SocketTimeoutException("timeout");
        // The cause is attached only when one is given.
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public void timedOut() {
        // Closing the socket unblocks any read or write that is waiting on it.
        try {
            socket.close();
        } catch (Exception e) {
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // Only an error that isAndroidGetsocknameError accepts is logged; any other
            // AssertionError propagates.
            if (!Okio.isAndroidGetsocknameError(e)) {
                throw e;
            }
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
