/*
 * Checked IOException subtype that carries only a message.
 */
package app.core;

import java.io.IOException;

public final class ResponseException extends IOException {
    public ResponseException(String str) {
        super(str);
    }
}
