/*
 * Creates typefaces from font resources and families through one platform-specific loader, chosen
 * once by SDK level. Every non-null typeface it creates is cached under a key built from the
 * resource package, id and style. Family entries go either to a font provider request or to the
 * loader. Below API 21, restyling rebuilds a font family the loader knows before falling back to
 * the platform call.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

public class TypefaceCompat {
    public static final LruMap<String, Typeface> typefaceCache;
    public static FontLoader compatImpl;

    static {
        if (Build.VERSION.SDK_INT >= 28) {
            compatImpl = new CompatTypefaceCreator();
        } else if (Build.VERSION.SDK_INT >= 26) {
            compatImpl = new TypefaceApi26();
        } else {
            // On API 24 and 25 the API 24 loader is used only when its reflected method was found;
            // otherwise the chain falls through to the API 21 loader.
            boolean api24Usable = false;
            if (Build.VERSION.SDK_INT >= 24) {
                if (TypefaceApi24.reflectedMethod == null) {
                    Log.w("TypefaceCompatApi24Impl",
                            "Unable to collect necessary private methods.Fallback to legacy implementation.");
                }
                api24Usable = TypefaceApi24.reflectedMethod != null;
            }
            if (api24Usable) {
                compatImpl = new TypefaceApi24();
            } else if (Build.VERSION.SDK_INT >= 21) {
                compatImpl = new TypefaceApi21();
            } else {
                compatImpl = new FontLoader();
            }
        }
        // Shared by both creation paths, which store only non-null results.
        typefaceCache = new LruMap<>(16);
    }

    public static String createKey(Resources resources, int id, int style) {
        // For id 42 and style 1 in package p this gives "p-42-1", so the same resource in two
        // styles gets two entries.
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    public static Typeface createFromFamilyEntry(Context context, CacheKey entry, Resources resources, int id, int style, FontRequestCallback fontCallback, Handler handler, boolean isRequestFont) {
        Typeface typeface;
        if (entry instanceof ItemPosition) {
            ItemPosition providerEntry = (ItemPosition) entry;
            boolean isBlockingFetch;
            // A requested font blocks when its pageSize is 0; otherwise the fetch blocks only when
            // no callback is there to receive the result later.
            if (isRequestFont) {
                isBlockingFetch = providerEntry.pageSize == 0;
            } else {
                isBlockingFetch = fontCallback == null;
            }
            // Only requested fonts pass pageIndex as the timeout; the others pass -1.
            int timeout = isRequestFont ? providerEntry.pageIndex : -1;
            typeface = FontProvider.requestFont(context, providerEntry.source, fontCallback, handler, isBlockingFetch, timeout, style);
        } else {
            typeface = compatImpl.createFromFamily(context, (FileFontEntry) entry, resources, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callbackFontSuccess(typeface, handler);
                } else {
                    // A null typeface from the loader is reported as failure code -3.
                    fontCallback.callbackFontFailure(-3, handler);
                }
            }
        }
        if (typeface != null) {
            typefaceCache.put(createKey(resources, id, style), typeface);
        }
        return typeface;
    }

    public static Typeface createFromResourceFile(Context context, Resources resources, int id, String path, int style) {
        Typeface typeface = compatImpl.createFromResource(context, resources, id, path, style);
        if (typeface != null) {
            String key = createKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    public static Typeface createWithStyle(Context context, Typeface typeface, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if (Build.VERSION.SDK_INT < 21) {
            long familyKey = FontLoader.getTypefaceKey(typeface);
            // A key of 0 skips the family lookup. A found family is rebuilt in the new style;
            // otherwise Typeface.create applies the style.
            FileFontEntry fontFamily = familyKey == 0L ? null : compatImpl.fontFamilies.get(familyKey);
            Typeface typefaceFromDownloadableFont = fontFamily != null ? compatImpl.createFromFamily(context, fontFamily, context.getResources(), style) : null;
            return typefaceFromDownloadableFont != null ? typefaceFromDownloadableFont : Typeface.create(typeface, style);
        } else {
            return Typeface.create(typeface, style);
        }
    }
}
