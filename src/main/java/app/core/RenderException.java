/*
 * An unchecked Android runtime exception that carries only a message.
 */
package app.core;

import android.util.AndroidRuntimeException;

public final class RenderException extends AndroidRuntimeException {
    public RenderException(String str) {
        super(str);
    }
}
