package app.core;

import android.annotation.SuppressLint;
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

    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Accepts null; a failing close is only printed, never thrown.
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

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 stops sign extension, and single digits get a leading zero: {0x0A,
            // (byte) 0xFF} gives "0aff".
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                builder.append('0');
            }
            builder.append(hexString);
        }
        return builder.toString();
    }

    /**
     * Copies until end of stream in 4 KB chunks. Neither stream is closed, and I/O errors are
     * rethrown unchecked.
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
            throw sneakyThrow(e);
        }
    }

    /**
     * Parameter types come from the argument values, so the method must declare exactly these.
     * Boxed numbers, Boolean and Character become primitives, and Context, Map and List their
     * interface types. A null element throws, and a null array looks up a no-argument method.
     */
    public static Object invokeMethod(Object target, Class cls, String methodName, Object[] parames) {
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
                    paramTypes = null;
                }
                return cls.getMethod(methodName, paramTypes).invoke(target, parames);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static ClassLoader loadDexClassLoader(Context context, File file) {
        if (file.exists()) {
            // Optimized dex goes to the private "dex" dir. Native libraries are searched in the
            // app's native dir, dataDir/lib and the "libs" dir, with the app class loader as
            // parent.
            return new DexClassLoader(file.getAbsolutePath(), context.getDir("dex", 0).getAbsolutePath(), context.getApplicationInfo().nativeLibraryDir + File.pathSeparator + context.getApplicationInfo().dataDir + File.separator + "lib" + File.pathSeparator + context.getDir("libs", 0).getAbsolutePath(), context.getClassLoader());
        }
        Log.e("ClassLoaderUtil", "Dynamic jar is not found.");
        return null;
    }

    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    /**
     * Blank input returns "" without decoding. Malformed Base64 throws IllegalArgumentException.
     */
    public static String decodeBase64(String text) {
        if (isBlank(text)) {
            return "";
        }
        return new String(Base64.decode(text, 0));
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
