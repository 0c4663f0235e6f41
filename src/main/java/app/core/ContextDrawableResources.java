/*
 * Wraps a Resources so that each drawable it loads goes to DrawableManager for processing before
 * being returned, as long as the drawable was found and the context still exists.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextDrawableResources extends WrappedResources {
    /**
     * Weak, so this wrapper does not keep the context alive; once the context is collected,
     * drawables come back unprocessed.
     */
    public final WeakReference<Context> contextRef;

    public ContextDrawableResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) {
        Drawable result = this.resources.getDrawable(id);
        Context context = this.contextRef.get();
        if (!(result == null || context == null)) {
            DrawableManager.getInstance().processDrawable(context, id, result);
        }
        return result;
    }
}
