/*
 * Immutable download request built from a mutable Builder. The constructor copies only size, url
 * and file, so the builder's md5 and appContext are not carried into the request.
 */
package app.core;

import android.content.Context;

import java.io.File;

public class FileRequest {

    public final long size;

    public final String url;

    public final File file;

    public FileRequest(Builder builder) {
        size = builder.size;
        url = builder.url;
        file = builder.file;
    }

    /**
     * Builder for {@link FileRequest}
     */
    public static class Builder {
        public long size;
        public String url;
        public File file;
        public String md5;
        public Context appContext;

        public Builder(Context appContext) {
            // Keeps the application context rather than the one passed in, so a builder made from
            // an activity does not hold that activity.
            this.appContext = appContext.getApplicationContext();
        }
    }
}
