package app.core;

import android.content.Context;

import java.io.File;

/**
 * Where the apps of the ads are downloaded to and how much room they may take: the directory, the
 * file suffix and the size cap of DrainageDownloader. Built from a Builder that the splash fills
 * (files/tvlive_apk, ".apk", at most 100 MiB or the free space).
 */
public class ApkCacheConfig {
    public final File directory;
    public final String suffix;
    public final long maxSize;

    public ApkCacheConfig(Builder builder) {
        this.directory = builder.dir;
        this.suffix = builder.suffix;
        this.maxSize = builder.maxSize;
    }

    public static class Builder {
        public final Context context;
        public File dir;
        public String dirName;
        public String suffix;
        public long maxSize;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
