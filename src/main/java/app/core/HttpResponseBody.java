/*
 * Abstract response body whose subclasses supply the media type, the length and the source. bytes
 * and string read the whole body into memory and close the source, while byteStream streams it.
 * rethrow lets bytes and string throw checked I/O exceptions without declaring them.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSource;

public abstract class HttpResponseBody implements Closeable {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    public final byte[] bytes() {
        try {
            long contentLength = contentLength();
            // A byte array holds at most Integer.MAX_VALUE bytes, so a larger declared length
            // fails before any reading.
            if (contentLength > 2147483647L) {
                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
            }

            BufferedSource source = source();
            byte[] bytes;
            try {
                bytes = source.readByteArray();
            } finally {
                Util.closeQuietly(source);
            }

            // A length of -1 means unknown and skips this check; a declared 10 with 8 bytes read
            // throws.
            if (contentLength != -1L && contentLength != bytes.length) {
                throw new IOException("Content-Length and stream length disagree");
            }
            return bytes;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    public final String string() {
        try {
            byte[] responseBytes = bytes();
            MediaType contentType = contentType();
            // Decodes with the content type's charset, or with UTF-8 when there is no type or no
            // charset.
            Charset charset = contentType != null && contentType.charset() != null ? contentType.charset() : java.nio.charset.StandardCharsets.UTF_8;
            return new String(responseBytes, charset.name());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
