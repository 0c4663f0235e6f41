/*
 * Loads drawables through AppCompatDrawableManager, and colour state lists through the framework
 * from API 23. Below API 23 it first checks a per-context cache. Otherwise it inflates XML colour
 * lists against the context's theme and caches the result together with the current configuration.
 * Plain colour values and failed inflations fall back to ContextCompat. The cache holds contexts
 * weakly, so entries go away with their context; cacheLock guards every cache read and write, and
 * an entry whose configuration no longer matches is dropped when it is read.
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

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint({"RestrictedAPI"})
public final class ThemedResources {
    private static final String LOG_TAG = "AppCompatResources";
    // One reusable TypedValue per thread, so resource lookups neither allocate each time nor share
    // a buffer across threads.
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal();
    public static final WeakHashMap<Context, SparseArray<CachedColorStateList>> colorStateListCache = new WeakHashMap(0);
    public static final Object cacheLock = new Object();

    public static Drawable loadDrawable(Context context, int id) {
        return AppCompatDrawableManager.get().getDrawable(context, id);
    }

    public static ColorStateList loadColorStateList(Context context, int id) {
        // From API 23 the framework resolves the list itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(id);
        }

        ColorStateList csl = getCachedColorStateList(context, id);
        if (csl != null) {
            return csl;
        }

        Resources resources = context.getResources();

        final TypedValue value = getTypedValue();
        // resolveRefs is true, so a resource that references another is followed to its final
        // value before its type is tested.
        resources.getValue(id, value, true);

        // A colour literal such as #ff0000 has no XML to inflate, so csl stays null and the
        // framework answers below.
        final boolean isColorRes = value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        if (!isColorRes) {
            final XmlResourceParser parser = resources.getXml(id);
            try {
                csl = ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
            } catch (Exception e) {
                Log.e(LOG_TAG, "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                // Closing in finally releases the parser whether inflation succeeded or threw.
                parser.close();
            }
        }

        // csl is null here when the resource was a literal colour or inflation failed; only
        // inflated lists are cached.
        if (csl != null) {
            addCachedColorStateList(context, id, csl);
            return csl;
        }

        return ContextCompat.getColorStateList(context, id);
    }

    public static void addCachedColorStateList(Context context,
                                               int resId,
                                               ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<CachedColorStateList> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // The configuration is stored alongside the value so that a later lookup can tell
            // whether the resources have changed since caching.
            entries.append(resId, new CachedColorStateList(value, context.getResources().getConfiguration()));
        }
    }

    public static ColorStateList getCachedColorStateList(Context context,
                                                         int resId) {
        synchronized (cacheLock) {
            final SparseArray<CachedColorStateList> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final CachedColorStateList entry = entries.get(resId);
                if (entry != null) {
                    // After a change such as rotation or a night-mode switch the configurations
                    // differ, so the entry is removed and null is returned, making the caller
                    // inflate again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        // If the cached entry result config doesn't match the current config,
                        // we'll remove it...
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = tempTypedValue.get();
        if (tv == null) {
            tv = new TypedValue();
            tempTypedValue.set(tv);
        }
        return tv;
    }

    // Pairs an inflated colour list with the configuration that was current when it was cached.
    public static class CachedColorStateList {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public CachedColorStateList(ColorStateList csl,
                                    Configuration config) {
            colorStateList = csl;
            configuration = config;
        }
    }
}
