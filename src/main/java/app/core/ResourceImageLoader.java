package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a drawable resource into an image view (UserDefinedUtils.loadResourceInto posts it to the
 * view). A Runnable so the load can be posted to another thread. Any Throwable is logged, not rethrown.
 */
public final class ResourceImageLoader implements Runnable {
    public final RequestManager manager;
    public final Integer resId;
    public final ImageLoadListener listener;
    public final RequestOptions options;
    public final ImageView target;

    public ResourceImageLoader(RequestManager manager, Integer resId, ImageLoadListener listener, RequestOptions options, ImageView imageView) {
        this.manager = manager;
        this.resId = resId;
        this.listener = listener;
        this.options = options;
        this.target = imageView;
    }

    @Override
    public void run() {
        try {
            // With no listener, no RequestListener is registered at all.
            this.manager.load(this.resId).addListener(this.listener == null ? null : new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean z) {
                    if (ResourceImageLoader.this.listener != null) {
                        ResourceImageLoader.this.listener.onLoadFailed(e, model, target, z);
                    }
                    // Returning false lets Glide continue its default failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean z) {
                    // load(Integer) on a RequestManager requests a Drawable, so the resource
                    // arrives as one.
                    Drawable drawable = (Drawable) resource;
                    if (ResourceImageLoader.this.listener != null) {
                        ResourceImageLoader.this.listener.onResourceReady(drawable, model, target, dataSource, z);
                    }
                    // Returning false lets Glide still set the resource on the target.
                    return false;
                }
            }).apply(this.options == null ? UserDefinedUtils.imageOptions : this.options).into(this.target);
        } catch (Throwable th) {
            // into(ImageView) throws when not called on the main thread. Such errors land here
            // with an empty message.
            Logger2.error("GlideResourceUtils", "", th);
        }
    }
}
