/*
 * Configures Glide once for the whole app. It installs shared request options into
 * UserDefinedUtils, sizes the memory cache and bitmap pool from the device screen, and bounds the
 * disk cache in the app cache directory.
 */
package com.ralredor.tvcore.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import app.core.GlideInitializer;
import app.core.UserDefinedUtils;

@GlideModule
public final class LiveGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // DATA keeps the downloaded source bytes on disk, so full images reload without
        // refetching; thumbnails use NONE and are never written to disk.
        UserDefinedUtils.imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter();
        UserDefinedUtils.thumbOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
        GlideInitializer.init();
        // One screen's worth of memory cache; the calculator derives the byte sizes from the
        // display and memory class, and the bitmap pool reuses its figure.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(1).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        // Caps the disk cache at 50 MiB, that is 50 * 1024 * 1024 = 52,428,800 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, context.getCacheDir().getAbsolutePath(), 50 * 1024 * 1024));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Turning off manifest parsing means Glide does not scan the manifest for extra module
        // declarations, so this annotated module is its only configuration source.
        return false;
    }
}
