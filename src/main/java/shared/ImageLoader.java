package shared;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import common.ImageOptions;

/**
 * Loads the screen's pictures with Glide: from an address (with its options) or a resource.
 */
public class ImageLoader {
    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, null);
    }

    public static void load(Context context, String url, ImageView view, ImageOptions options) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions request = new RequestOptions();
        if (options != null) {
            request = request.format(options.format);
            if (options.placeholder != 0) {
                request = request.placeholder(options.placeholder);
            }
        }
        Glide.with(context).load(url).apply(request).into(view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void loadDrawable(Context context, int resId, ImageView view) {
        loadResource(context, resId, view);
    }
}
