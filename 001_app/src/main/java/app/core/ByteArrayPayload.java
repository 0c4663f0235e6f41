package app.core;

/**
 * Request body that stores the byte array, code and length exactly as given, without copying.
 */
public final class ByteArrayPayload extends RequestBody {
    public final RequestSpec request;
    public final byte[] data;
    public final int code;
    public final int length;

    public ByteArrayPayload(RequestSpec request, int code, byte[] data, int length) {
        this.request = request;
        this.code = code;
        this.data = data;
        this.length = length;
    }
}
