// A stand-in for a renamed copy of Universal Image Loader (not served under this name): the builder of the loader's settings,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

public class j {

    private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
    }

    public j a(DisplayImageOptions options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    public j a(MemoryCache cache) {
        builder.memoryCache(cache);
        return this;
    }

    public j a(DiskCache cache) {
        builder.diskCache(cache);
        return this;
    }

    public j a(FileNameGenerator generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    /** Loading threads. */
    public j a(int threads) {
        builder.threadPoolSize(threads);
        return this;
    }

    /** Priority of the loading threads. */
    public j b(int priority) {
        builder.threadPriority(priority);
        return this;
    }

    /** Memory cache size in bytes. */
    public j c(int bytes) {
        builder.memoryCacheSize(bytes);
        return this;
    }

    /** Memory cache size, in percent of the app's memory. */
    public j d(int percent) {
        builder.memoryCacheSizePercentage(percent);
        return this;
    }

    /** Disk cache size in bytes. */
    public j e(int bytes) {
        builder.diskCacheSize(bytes);
        return this;
    }

    /** Files kept in the disk cache. */
    public j g(int count) {
        builder.diskCacheFileCount(count);
        return this;
    }

    /** Largest picture kept in memory. */
    public j a(int width, int height) {
        builder.memoryCacheExtraOptions(width, height);
        return this;
    }

    /** One size of a picture in memory. */
    public j a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public ImageLoaderConfiguration b() {
        return new ImageLoaderConfiguration(builder.build());
    }
}
