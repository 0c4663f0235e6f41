// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: the configuration's builder.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class l {
    private final ImageLoaderConfiguration.Builder builder;

    public l(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public l a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    public l a(MemoryCache memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    public l a(DiskCache diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    public l a(FileNameGenerator generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    /** Threads that load pictures. */
    public l a(int threadPoolSize) {
        builder.threadPoolSize(threadPoolSize);
        return this;
    }

    /** Largest size of a picture kept in memory. */
    public l a(int maxWidth, int maxHeight) {
        builder.memoryCacheExtraOptions(maxWidth, maxHeight);
        return this;
    }

    /** One size of each picture in memory. */
    public l a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public l b(int threadPriority) {
        builder.threadPriority(threadPriority);
        return this;
    }

    public l c(int memoryCacheSize) {
        builder.memoryCacheSize(memoryCacheSize);
        return this;
    }

    public l d(int percentage) {
        builder.memoryCacheSizePercentage(percentage);
        return this;
    }

    public l e(int diskCacheSize) {
        builder.diskCacheSize(diskCacheSize);
        return this;
    }

    public l g(int fileCount) {
        builder.diskCacheFileCount(fileCount);
        return this;
    }

    public j b() {
        return new j(builder.build());
    }
}
