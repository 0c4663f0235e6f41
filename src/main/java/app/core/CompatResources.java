/*
 * Resolves ColorStateList resources, with a per-Context cache on older platforms. From API 23 it
 * defers to the Context. Otherwise it checks a cache keyed by Context and resource id, and
 * inflates XML color lists itself when the resource is not a plain color. It caches each result
 * with the configuration current at that time and otherwise falls back to a helper. The cache and
 * the thread-local TypedValue are shared static state, and one lock guards every cache access.
 * Drawables are delegated to a drawable manager.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class CompatResources {

    /**
     * One reusable TypedValue per thread, so resolving a resource allocates nothing after the
     * first call on that thread.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    /**
     * Weak keys let a Context be collected without its entries being cleared by hand.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache = new WeakHashMap<>(0);

    public static final Object cacheLock = new Object();

    public static class ColorStateListCacheEntry {

        public final ColorStateList colorStateList;

        public final Configuration configuration;

        public ColorStateListCacheEntry(ColorStateList csl, Configuration config) {
            this.colorStateList = csl;
            this.configuration = config;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = null;
        // 先查缓存，配置已变化的条目会被移除
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListCacheEntry cacheEntry = entries.get(resId);
                if (cacheEntry != null) {
                    // An entry stays valid only for the configuration it was inflated under; any
                    // configuration change, such as rotation or locale, makes the comparison fail
                    // and drops the entry.
                    if (cacheEntry.configuration.equals(context.getResources()
                        .getConfiguration())) {
                        csl = cacheEntry.colorStateList;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        if (csl != null) {
            return csl;
        }
        Resources r = context.getResources();
        TypedValue value = tempTypedValue.get();
        if (value == null) {
            value = new TypedValue();
            tempTypedValue.set(value);
        }
        // Passing true resolves references, so an alias to a color ends up with its final value
        // type.
        r.getValue(resId, value, true);
        // 纯颜色值交给框架处理，只解析 XML 定义的列表
        if (!(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            Resources resources = context.getResources();
            XmlResourceParser parser = resources.getXml(resId);
            try {
                csl = ColorStateListInflater.createFromXml(resources, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                parser.close();
            }
        }
        if (csl != null) {
            synchronized (cacheLock) {
                SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
                if (entries == null) {
                    entries = new SparseArray<>();
                    colorStateListCache.put(context, entries);
                }
                entries.append(resId, new ColorStateListCacheEntry(csl,
                    context.getResources().getConfiguration()));
                return csl;
            }
        }
        // Reached when the value is a plain color, or when XML inflation threw or returned null.
        return ContextCompatHelper.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return DrawableManager.getInstance().getDrawable(context, resId);
    }

}
