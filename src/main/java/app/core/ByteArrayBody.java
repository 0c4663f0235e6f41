/*
 * Describes a request body as a slice of a byte array: byteCount bytes of content from offset,
 * with its media type; the array is stored by reference.
 */
package app.core;

import okhttp3.MediaType;

public final class ByteArrayBody extends RequestBody {

    public final MediaType contentType;

    public final int byteCount;

    public final int offset;

    public final byte[] content;

    public ByteArrayBody(MediaType contentType, int byteCount, byte[] content, int offset) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
        this.offset = offset;
    }
}
