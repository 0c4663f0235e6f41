package com.ralredor.tvcore.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from a url into a view through Glide; the placeholder shows until it arrives
 * and stays when it fails.
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, ImageView view, String url, int placeholderResId) {
        Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, int placeholderResId) {
        load(context, view, url, placeholderResId);
    }
}
