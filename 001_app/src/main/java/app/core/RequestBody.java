package app.core;

import java.nio.charset.Charset;

public abstract class RequestBody {

    /**
     * A null contentType keeps the default charset and no type. A type without a charset falls
     * back to DEFAULT_CHARSET and gets "; charset=utf-8" appended. An unknown charset name makes
     * Charset.forName throw.
     */
    public static RequestBody create(ContentType contentType, String content) {
        Charset charset = StreamUtils.DEFAULT_CHARSET;
        if (contentType != null) {
            String charsetName = contentType.charset;
            if (charsetName != null) {
                charset = Charset.forName(charsetName);
            } else {
                charset = null;
            }
            if (charset == null) {
                charset = StreamUtils.DEFAULT_CHARSET;
                contentType = ContentType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        int byteCount = bytes.length;
        StreamUtils.checkOffsetAndCount(bytes.length, 0, byteCount);
        return new BytesRequestBody(contentType, byteCount, bytes, 0);
    }
}
