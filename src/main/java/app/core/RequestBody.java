package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.internal.Util;

public abstract class RequestBody {

    /**
     * A null contentType keeps the default charset and no type. A type without a charset falls
     * back to UTF-8 and gets "; charset=utf-8" appended. An unknown charset name makes
     * Charset.forName throw.
     */
    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            String charsetName = contentType.charset() == null ? null : contentType.charset().name();
            if (charsetName != null) {
                charset = Charset.forName(charsetName);
            } else {
                charset = null;
            }
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        int byteCount = bytes.length;
        Util.checkOffsetAndCount(bytes.length, 0, byteCount);
        return new ByteArrayBody(contentType, byteCount, bytes, 0);
    }
}
