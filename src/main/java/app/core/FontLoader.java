package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FontLoader 是一个字体加载类（日志标签为 TypefaceCompatBaseImpl）。
 * <p>
 * 该类主要提供以下功能：
 * <ul>
 *   <li>从资源文件加载字体；</li>
 *   <li>从 InputStream 加载字体；</li>
 *   <li>从 ContentResolver 提供的字体 Uri 加载字体。</li>
 * </ul>
 * <p>
 * 内部使用 {@link #typefaceCache} 记录已加载的 Typeface 原生实例与其字体集合的对应关系。
 */
public class FontLoader {

    // ---------- 内部数据结构 ----------

    /**
     * 记录所有加载的字体集合，key 为字体的原生实例（通过反射获得），value 为对应的 FileFontEntry。
     */
    public ConcurrentHashMap<Long, FileFontEntry> typefaceCache = new ConcurrentHashMap<>();


    // ---------- Android Typeface 对象工厂方法 ----------

    /**
     * 根据样式选择一个最佳的字体。
     * <p>
     * 该方法遍历所有字体项，依据传入的样式（粗体、斜体）选择一个最接近的字体项。
     * 字体权重差异的权重为 2，斜体不匹配额外加 1，得分最低者胜出。
     *
     * @param fonts 字体列表
     * @param style 字体样式（0 表示 NORMAL，1 表示 BOLD，2 表示 ITALIC）
     * @return 得分最低的 {@link FontProvider.FontInfo}，列表为空时返回 null
     */
    public FontProvider.FontInfo findBestFont(final FontProvider.FontInfo[] fonts, int style) {
        // The BOLD bit maps to weight 700 and its absence to 400; only the BOLD and ITALIC bits of
        // style are read.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        FontProvider.FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontProvider.FontInfo font : fonts) {
            // Weight distance counts double, so italic (+1) only decides between equal weights.
            // Example: asking BOLD|ITALIC, an upright 500 scores 200*2+1 = 401.
            int score = Math.abs(font.weight - targetWeight) * 2 + (font.italic == targetItalic ? 0 : 1);
            // A strict comparison keeps the earliest of equally scored fonts, so array order
            // breaks ties.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        // Null only when the array is empty.
        return best;
    }

    /**
     * 通过反射获取 Typeface 对象中私有字段 native_instance 的值，
     * 该值可作为缓存中的 key 使用。
     *
     * @param t 要获取原生实例的 Typeface 对象
     * @return 如果获取成功返回 native_instance 值，否则返回 0
     */
    public static long getNativeInstance(final Typeface t) {
        long value;
        if (t == null) {
            return 0;
        }
        try {
            // Reads a private platform field by reflection; 0 means no key could be read.
            Field nativeInstance = Typeface.class.getDeclaredField("native_instance");
            nativeInstance.setAccessible(true);
            // Casting to Number accepts either an int or a long field.
            value = ((Number) nativeInstance.get(t)).longValue();
        } catch (NoSuchFieldException e) {
            Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            value = 0;
        } catch (IllegalAccessException e) {
            Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            return 0;
        }
        return value;
    }

    /**
     * 从字节流加载字体。
     *
     * @param context 上下文对象
     * @param is      输入流，包含字体数据
     * @return 如果成功加载，则返回 Typeface 对象；否则返回 null
     */
    public Typeface createFromStream(final Context context, final InputStream is) {
        // A null cache file means no font can be written, so null is returned.
        final File tmpFile = CommonUtils.getCacheFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!CommonUtils.copyStreamToFile(tmpFile, is)) {
                return null;
            }
            // The temp file is deleted on every exit path, including success.
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // Bad font data surfaces as a RuntimeException and maps to null.
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * 从多个字体项中依据样式选择最佳字体，并通过 ContentResolver 打开其 Uri 加载。
     *
     * @param context      上下文对象
     * @param cancellationSignal 取消信号
     * @param fonts       字体项数组
     * @param style        字体样式（0 表示 NORMAL，1 表示 BOLD，2 表示 ITALIC）
     * @return 加载后的 Typeface 对象，如果失败则返回 null
     */
    public Typeface createFromFonts(final Context context, CancellationSignal cancellationSignal,
                                    final FontProvider.FontInfo[] fonts, final int style) {
        // An empty array returns null before selection; a null array would throw here.
        if (fonts.length < 1) {
            return null;
        }
        final FontProvider.FontInfo font = findBestFont(fonts, style);
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(font.uri);
            // The stream is closed in this method's finally, not by createFromStream.
            return createFromStream(context, is);
        } catch (IOException e) {
            // Failing to open the uri gives null rather than an exception.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    /**
     * 从本地字体文件加载字体。
     * <p>
     * 根据传入的 {@link FileFontEntry} 对象，依据样式选择最佳字体，
     * 并从指定的资源加载相应的字体。
     * 加载完成后，将该字体集合以原生实例为 key 存入 {@link #typefaceCache} 中。
     *
     * @param context   上下文对象
     * @param family    本地字体集合对象，包含多个 {@link FontFile} 项
     * @param resources 资源对象
     * @param style     字体样式，参考 {@link Typeface} 类中的常量
     * @return 加载后的 Typeface 对象
     */
    public Typeface createFromFamily(final Context context, final FileFontEntry family,
                                     final Resources resources, int style) {
        // Same scoring as findBestFont, applied to FontFile entries.
        final FontFile[] entries = family.entries;
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        int bestScore = Integer.MAX_VALUE;
        FontFile best = null;
        for (FontFile font : entries) {
            int score = Math.abs(font.weight - targetWeight) * 2 + (font.italic == targetItalic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        // Only an empty entries array leaves best null.
        if (best == null) {
            return null;
        }
        // 根据资源文件加载字体
        Typeface typeface = TypefaceCompat.createFromResourceFile(
                context, resources, best.resourceId, best.fileName, style);
        long fontFaceKey = getNativeInstance(typeface);
        // A key of 0 (null typeface or failed reflection) is never stored, so the cache never
        // holds 0.
        if (fontFaceKey != 0) {
            typefaceCache.put(fontFaceKey, family);
        }
        return typeface;
    }

    /**
     * 将资源复制到临时文件后从该文件加载字体。
     *
     * @param context   上下文对象
     * @param resources 资源对象
     * @param id        资源 id
     * @param path      字体路径
     * @param style     字体样式
     * @return 加载后的 Typeface 对象，失败时返回 null
     */
    public Typeface createFromResource(final Context context, final Resources resources, int id, String path, int style) {
        final File tmpFile = CommonUtils.getCacheFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // A failed copy returns null; the temp file is still deleted in finally.
            if (!CommonUtils.copyResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // 加载失败时返回 null
        } finally {
            tmpFile.delete();
        }
        // Reached only after a caught RuntimeException.
        return null;
    }
}
