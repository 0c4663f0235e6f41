/*
 * Describes a downloaded local file by size, name, File and task id, copied from a builder whose
 * public fields are filled first. The builder also keeps an application context and a MIME type
 * that the built object does not take.
 */
package app.core;

import android.content.Context;

import java.io.File;

public class LocalFileInfo {
    public final long totalBytes;
    public final String fileName;
    public final File file;
    public final int taskId;

    public LocalFileInfo(LocalFileInfoBuilder builder) {
        this.totalBytes = builder.totalBytes;
        this.fileName = builder.fileName;
        this.file = builder.file;
        this.taskId = builder.taskId;
    }

    public static class LocalFileInfoBuilder {
        public Context context;
        public long totalBytes;
        public String fileName;
        public File file;
        public int taskId;
        public String mimeType;

        public LocalFileInfoBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

    }
}
