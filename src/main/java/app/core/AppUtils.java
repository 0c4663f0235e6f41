/*
 * Static helpers used across the app: string checks, hex and Base64 conversion, stream copying,
 * reflective calls, loading a dex file into its own class loader, and package-manager and
 * activity-manager queries for installing, launching and inspecting apps. getVersionName() and
 * getCurrentProcessName() read the static appContext instead of taking a Context, so that field
 * must be assigned before they are called. Failures are handled in two styles. Query methods catch
 * errors and return a fallback such as false, -1, "" or null. copyStream and invokeMethod rethrow
 * anything, checked or not, through sneakyThrow without wrapping it.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class AppUtils {

    /**
     * Process-wide context used by getVersionName() and getCurrentProcessName(); while it is null
     * the first returns "" and the second returns null.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;

    /**
     * Null, empty and whitespace-only text all count as blank, so "  " is blank; isEmpty, by
     * contrast, treats "  " as non-empty.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Null is ignored and a failing close is only printed, so callers can use this in finally
     * blocks without a nested try.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes two lowercase hex digits per byte. Masking with 255 turns a signed byte such as -1
     * into 255, giving "ff"; single-digit results get a leading zero, so 10 gives "a", then "0a".
     * An empty array gives "".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                builder.append('0');
            }
            builder.append(hexString);
        }
        return builder.toString();
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed, so
     * the caller keeps ownership of both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            // An IOException from either stream leaves as thrown, without being wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Calls the public method named methodName on target, or null for a static method, finding it
     * by parameter types derived from the arguments' runtime classes. A blank name or null class
     * logs and returns null; lookup and call failures are rethrown as they are.
     */
    public static Object invokeMethod(Object target, Class cls, String methodName, Object... parames) {
        try {
            Class[] paramTypes;
            if (cls == null) {
                Log.e("ReflectUtil", "Class parameter cannot be empty.");
                return null;
            } else if (isBlank(methodName)) {
                Log.e("ReflectUtil", "Method name cannot be empty.");
                return null;
            } else {
                if (parames != null) {
                    paramTypes = new Class[parames.length];
                    // Boxed primitives map to primitive types, so an Integer argument matches only
                    // a method declaring int, never Integer. Any Context, Map or List maps to that
                    // exact type, so the method must declare exactly Context, Map or List. Other
                    // arguments use their exact runtime class, so a parameter declared as a
                    // supertype is not found.
                    for (int i = 0; i < parames.length; i++) {
                        Object arg = parames[i];
                        if (arg instanceof Context) {
                            paramTypes[i] = Context.class;
                        } else if (arg instanceof Boolean) {
                            paramTypes[i] = Boolean.TYPE;
                        } else if (arg instanceof Byte) {
                            paramTypes[i] = Byte.TYPE;
                        } else if (arg instanceof Short) {
                            paramTypes[i] = Short.TYPE;
                        } else if (arg instanceof Integer) {
                            paramTypes[i] = Integer.TYPE;
                        } else if (arg instanceof Long) {
                            paramTypes[i] = Long.TYPE;
                        } else if (arg instanceof Float) {
                            paramTypes[i] = Float.TYPE;
                        } else if (arg instanceof Double) {
                            paramTypes[i] = Double.TYPE;
                        } else if (arg instanceof Character) {
                            paramTypes[i] = Character.TYPE;
                        } else if (arg instanceof Map) {
                            paramTypes[i] = Map.class;
                        } else if (arg instanceof List) {
                            paramTypes[i] = List.class;
                        } else {
                            paramTypes[i] = arg.getClass();
                        }
                    }
                } else {
                    // getMethod and invoke treat a null array like an empty one, so a no-argument
                    // method is looked up.
                    paramTypes = null;
                }
                return cls.getMethod(methodName, paramTypes).invoke(target, parames);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a class loader for the dex or jar at file, with the app's class loader as parent.
     * Optimized output goes to the app's private "dex" directory. Native libraries are searched in
     * the app's native library dir, then dataDir/lib, then the private "libs" directory, joined by
     * the path separator. Returns null if the file does not exist.
     */
    public static ClassLoader loadDexClassLoader(Context context, File file) {
        if (file.exists()) {
            return new DexClassLoader(file.getAbsolutePath(), context.getDir("dex", 0).getAbsolutePath(), context.getApplicationInfo().nativeLibraryDir + File.pathSeparator + context.getApplicationInfo().dataDir + File.separator + "lib" + File.pathSeparator + context.getDir("libs", 0).getAbsolutePath(), context.getClassLoader());
        }
        Log.e("ClassLoaderUtil", "Dynamic jar is not found.");
        return null;
    }

    /**
     * True only on the thread whose Looper is the main looper; a worker thread with no Looper gets
     * null and returns false.
     */
    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    /**
     * Decodes with Base64.DEFAULT flags and builds the string with the platform default charset.
     * Null or blank input returns "" without decoding, and malformed input throws
     * IllegalArgumentException.
     */
    public static String decodeBase64(String text) {
        if (isBlank(text)) {
            return "";
        }
        return new String(Base64.decode(text, 0));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * False for an empty package name or one the package manager doesn't know.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The installed version code of the package, or -1 when it isn't installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        // A null context throws inside the try and also yields -1, as does an unknown package, for
        // which getPackageInfo throws NameNotFoundException.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null ? -1 : info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the version name of the calling app itself; any lookup failure, including a null
     * context, returns "".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName() {
        return getVersionName(appContext);
    }

    /**
     * Hands the APK to the system installer; a missing file is ignored.
     */
    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        // Makes the file world-readable so the system installer, which runs as a separate app, can
        // open it.
        apkFile.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the start succeed from a non-Activity context; a failed start is only
        // logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("AppUtils", "installApk", e);
        }
    }

    /**
     * Null or empty paths are ignored; other paths go through the File overload, which also
     * ignores files that don't exist.
     */
    public static void installApk(Context context, String apkPath) {
        if (!isEmpty(apkPath)) {
            installApk(context, new File(apkPath));
        }
    }

    /**
     * Same as launchAppWithExtras with no extras.
     */
    public static boolean launchApp(Context context, String packageName) {
        return launchAppWithExtras(context, packageName, null);
    }

    /**
     * Starts the package's launcher activity with the extras; false when it has none.
     */
    public static boolean launchAppWithExtras(Context context, String packageName, Bundle extras) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is needed when context is not an Activity; extras are merged into the launch
        // intent before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("AppUtils", "launchApp", e);
            return false;
        }
    }

    /**
     * The name of this process, found by its pid among the running processes; null when unknown.
     */
    public static String getCurrentProcessName() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list and a missing ActivityManager both end in a null result.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True while a process of this app runs with foreground importance.
     */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process named exactly like the package, which is the default main process,
            // counts; a foreground process with a ":suffix" name does not match.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an activity of the class is in one of the app's tasks.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Checks every task of this app, matching the fully qualified class name against either
        // the base or the top activity. With no tasks the result is false.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.baseActivity != null && activityClass.getName().equals(info.baseActivity.getClassName())
                    || info.topActivity != null && activityClass.getName().equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An activity that exists and is neither finishing nor destroyed.
     */
    public static boolean isReady(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
