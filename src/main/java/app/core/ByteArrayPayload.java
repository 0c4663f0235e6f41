/*
 * A request body that stores a media type, a code, a byte array and a length in final fields,
 * without checking them.
 */
package app.core;

import okhttp3.MediaType;

public final class ByteArrayPayload extends RequestBody {
    public final MediaType request;
    public final byte[] data;
    public final int code;
    public final int length;

    public ByteArrayPayload(MediaType request, int code, byte[] data, int length) {
        this.request = request;
        this.code = code;
        this.data = data;
        this.length = length;
    }
}
