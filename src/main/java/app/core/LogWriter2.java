/*
 * Sends written text to Log.d one line at a time: characters collect in buffer until a newline
 * logs and clears it, and flush or close log any unfinished line.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

public class LogWriter2 extends Writer {
    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter2(String tag) {
        this.tag = tag;
    }

    public final void flushBuffer() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] buffer, int offset, int count) {
        for (int i = 0; i < count; ++i) {
            char c = buffer[offset + i];
            // The newline itself is never logged, and an empty line logs nothing because
            // flushBuffer skips an empty buffer.
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
