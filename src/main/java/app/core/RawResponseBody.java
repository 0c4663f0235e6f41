/*
 * Wraps an already-opened response body as a content type string, a length and a source, and
 * exposes them through OkHttp's ResponseBody. The type string is parsed into a MediaType on every
 * contentType call, and a null string yields null. The length is returned exactly as given to the
 * constructor.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import javax.annotation.Nullable;

public final class RawResponseBody extends ResponseBody {
    @Nullable
    public final String contentType;
    public final long contentLength;
    public final BufferedSource source;

    public RawResponseBody(@Nullable String str, long j, BufferedSource bufferedSource) {
        this.contentType = str;
        this.contentLength = j;
        this.source = bufferedSource;
    }

    @Override // app.core.ResponseBody
    public long contentLength() {
        return this.contentLength;
    }

    @Override // app.core.ResponseBody
    public MediaType contentType() {
        String str = this.contentType;
        if (str != null) {
            return MediaType.parse(str);
        }
        return null;
    }

    @Override // app.core.ResponseBody
    public BufferedSource source() {
        return this.source;
    }
}
