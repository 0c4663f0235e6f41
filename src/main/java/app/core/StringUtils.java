package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Shared static helpers: string building, dates, files, events and error reporting.
 */
public class StringUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final Random RANDOM = new Random();

    // ---- strings and builders ----

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Blank means null, empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String ofString(String value) {
        return value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, long value) {
        return first + value;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder concat(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder concat(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Appends the two parts to the builder and returns the whole text.
     */
    public static String concat(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static String join(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder newStringBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder toBuilder(String first) {
        return new StringBuilder(first);
    }

    /**
     * A builder holding each part in order, e.g. builder("a", 1, "b") holds "a1b".
     */
    public static StringBuilder builder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder builderOf(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder concatBuilder(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder joinBuilder(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder joinToBuilder(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder buildQuery(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder withParam(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder concatWith(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder appendQuery(String url, String query) {
        return new StringBuilder(url).append(query);
    }

    public static String withSuffix(String text, String suffix) {
        return text + suffix;
    }

    /**
     * Appends each part to the builder.
     */
    public static void appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
    }

    public static void appendParts(StringBuilder builder, Object... parts) {
        appendAll(builder, parts);
    }

    public static String appendLast(StringBuilder builder, String value, String separator) {
        return builder.append(value).append(separator).toString();
    }

    /**
     * Appends "table."column"=?" for each column, joined with " AND ".
     */
    public static void appendColumnEquals(StringBuilder builder, String table, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            builder.append(table).append(".\"").append(columns[i]).append("\"=?");
            if (i < columns.length - 1) {
                builder.append(" AND ");
            }
        }
    }

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes, null);
    }

    /**
     * Two digits per byte, from the given digits or lower case ones when null.
     */
    public static String toHex(byte[] bytes, char[] digits) {
        char[] alphabet = digits != null ? digits : HEX_DIGITS;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = alphabet[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = alphabet[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static boolean isEqual(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Multiplies, throwing ArithmeticException when the product overflows a long.
     */
    public static long safeMultiply(long value, int scalar) {
        switch (scalar) {
            case -1:
                if (value == Long.MIN_VALUE) {
                    throw new ArithmeticException("Multiplication overflows a long: " + value + " * " + scalar);
                }
                return -value;
            case 0:
                return 0L;
            case 1:
                return value;
        }
        long total = value * scalar;
        if (total / scalar != value) {
            throw new ArithmeticException("Multiplication overflows a long: " + value + " * " + scalar);
        }
        return total;
    }

    // ---- barcode text encoding ----

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isExtendedAscii(char ch) {
        return ch >= 128 && ch <= 255;
    }

    public static void illegalCharacter(char c) {
        String hex = Integer.toHexString(c);
        hex = "0000".substring(0, 4 - hex.length()) + hex;
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + hex + ')');
    }

    public static void throwInvalidChar(char c) {
        illegalCharacter(c);
    }

    /**
     * The Data Matrix encodation to use from startPos on, given the current one; handed on to
     * zxing's Data Matrix encoder.
     */
    public static int lookAheadTest(CharSequence message, int startPos, int currentMode) {
        try {
            Method method = com.google.zxing.datamatrix.encoder.HighLevelEncoder.class
                    .getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
            method.setAccessible(true);
            return (Integer) method.invoke(null, message, startPos, currentMode);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getEncodingMode(CharSequence message, int startPos, int currentMode) {
        return lookAheadTest(message, startPos, currentMode);
    }

    public static int getEncodingRun(CharSequence message, int startPos, int currentMode) {
        return lookAheadTest(message, startPos, currentMode);
    }

    public static int lookAheadCount(CharSequence message, int startPos, int currentMode) {
        return lookAheadTest(message, startPos, currentMode);
    }

    // ---- dates ----

    public static String formatDate(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String formatNow(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    /**
     * Whether the time falls on the current local day.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The last millisecond of the local day that holds the time.
     */
    public static long getDayEndMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static long endOfDay(long time) {
        return getDayEndMillis(time);
    }

    // ---- threads and errors ----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Rethrows errors that must never be swallowed: VM errors, ThreadDeath and linkage errors.
     */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * An error that no observer can take any more: printed and handed to the thread's uncaught
     * exception handler.
     */
    public static void onError(Throwable t) {
        if (t == null) {
            t = new NullPointerException("onError called with null");
        }
        t.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, t);
        }
    }

    public static void reportError(Throwable t) {
        onError(t);
    }

    public static void handleError(Throwable t) {
        onError(t);
    }

    public static void logError(Throwable t) {
        onError(t);
    }

    public static void logError(Throwable t, StringBuilder message) {
        SceLog.error(message.append(t.toString()).toString());
    }

    public static void logException(Throwable t, StringBuilder message) {
        SceLog.error(message.append(t.toString()).toString());
    }

    public static void appendError(Throwable t, StringBuilder message) {
        SceLog.error(message.append(t.toString()).toString());
    }

    // ---- intents, views and events ----

    public static Intent intentOf(String action) {
        return new Intent(action);
    }

    public static Intent createIntent(String action) {
        return new Intent(action);
    }

    public static void setTextColor(Context context, int colorId, TextView view) {
        view.setTextColor(context.getResources().getColor(colorId));
    }

    public static void applyTextColor(Context context, int colorId, TextView view) {
        setTextColor(context, colorId, view);
    }

    /**
     * Colours the text from a colour state list (a selector), so it follows the view's state.
     */
    public static void setTextColorList(Context context, int colorListId, TextView view) {
        view.setTextColor(context.getResources().getColorStateList(colorListId));
    }

    public static void setTextColorSelector(Context context, int colorListId, TextView view) {
        setTextColorList(context, colorListId, view);
    }

    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void reportEventWithValue(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void reportEventValue(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void trackEventValue(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void trackEventWithValue(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    // ---- device ----

    public static String getHardwareType() {
        return Build.HARDWARE;
    }

    public static long getMaxMemoryMb() {
        return Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    // ---- files ----

    /**
     * The directory name under the app's files directory, created when missing.
     */
    public static File getDataDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getStorageDir(Context context, String name) {
        return getDataDir(context, name);
    }

    /**
     * The directory where older versions kept the named data (the app's "app_" directory).
     */
    public static File getLegacyDir(Context context, String name) {
        return context.getDir(name, Context.MODE_PRIVATE);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The file's text in UTF-8, or null when it can't be read.
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(readBytes(in), "UTF-8");
        } catch (Exception e) {
            Log.w("StringUtils", "readFile " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readFileToString(File file) {
        return readFile(file);
    }

    /**
     * Writes the text to the file in UTF-8, replacing what it held; the parent directory is made
     * when missing.
     */
    public static void writeToFile(String text, File file) throws java.io.IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
            out.flush();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The MD5 of the file's bytes in lower-case hex, or null when it can't be read.
     */
    public static String fileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String computeMd5(String path) {
        return fileMd5(new File(path));
    }

    // ---- app markets (update through the market the app came from) ----

    /**
     * Whether this update goes through the Dalsaria market: a market update with a market URL, on
     * the "dalsaria" channel, with the market installed and able to show the detail page.
     */
    public static boolean isDalsariaMarket(Context context, AppUpdateInfo info) {
        if (!info.isMarketUpdate() || isEmpty(info.getDalsariaMarketUrl())
                || !"dalsaria".equals(AppConfig.getMarketChannel())
                || !AppUtils.isInstalled(context, "com.dangbeimarket")) {
            return false;
        }
        Intent intent = new Intent("com.dangbeimarket.action.act.detail");
        intent.setPackage("com.dangbeimarket");
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openDalsariaMarket(Context context, String url) {
        Intent intent = new Intent("com.dangbeimarket.action.act.detail");
        intent.setPackage("com.dangbeimarket");
        intent.putExtra("url", url);
        intent.putExtra("transfer", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether this update goes through the Shafa market: a market update on the "shafa" channel,
     * with the market's detail page installed.
     */
    public static boolean isShafaInstalled(Context context, AppUpdateInfo info) {
        if (!info.isMarketUpdate() || !"shafa".equals(AppConfig.getMarketChannel())
                || !AppUtils.isInstalled(context, "com.shafa.market")) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.shafa.market", "com.shafa.market.modules.detail.AppDetailAct"));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void openShafa(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.shafa.market", "com.shafa.market.modules.detail.AppDetailAct"));
        intent.putExtra("pkg", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when a market takes this update, so the APK is not downloaded by the app itself.
     */
    public static boolean canAutoDownload(Context context, AppUpdateInfo info) {
        return isDalsariaMarket(context, info) || isShafaInstalled(context, info);
    }

    /**
     * A request builder for the method with the body; the caller adds the url.
     */
    public static okhttp3.Request.Builder createRequest(String method, okhttp3.RequestBody body) {
        return new okhttp3.Request.Builder().method(method, body);
    }

    /**
     * Whether deleted channels are filtered out of the lists: once the user deleted any channel or
     * category.
     */
    public static boolean isFavoriteFilterEnabled(Context context) {
        // ChannelManager keeps its deleted channels and groups in these sets.
        android.content.SharedPreferences prefs = context.getSharedPreferences("CHANEL_MANAGER", Context.MODE_PRIVATE);
        java.util.Set<String> channels = prefs.getStringSet("del_channel", null);
        java.util.Set<String> groups = prefs.getStringSet("del_group", null);
        return (channels != null && !channels.isEmpty()) || (groups != null && !groups.isEmpty());
    }

    /**
     * A payload that carries nothing: empty, "null", "{}" or "[]".
     */
    public static boolean isEmptyData(String data) {
        if (data == null) {
            return true;
        }
        String trimmed = data.trim();
        return trimmed.isEmpty() || "null".equals(trimmed) || "{}".equals(trimmed) || "[]".equals(trimmed);
    }
}
