package com.letv.core.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.letv.core.utils.CoreInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads a poster into an image view, with a default picture while it loads or when it fails.
 * Hands on to Universal Image Loader.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(CoreInitializer.getContext()));
            }
        }
        return loader;
    }

    public static void load(String url, ImageView view, Bitmap defaultBitmap) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true);
        if (defaultBitmap != null) {
            BitmapDrawable placeholder = new BitmapDrawable(view.getResources(), defaultBitmap);
            options.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        loader().displayImage(url, view, options.build());
    }
}
