package app.core;

import android.os.SystemProperties;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static volatile Object instance;

    /**
     * The direct call comes first and reflection is the fallback. A failure in either is logged,
     * and the result is then an empty string.
     */
    public static String getSystemProperty(String key) {
        try {
            return SystemProperties.get(key);
        } catch (Throwable error) {
            AppLog.logError(error);
        }
        // This is double-checked locking on a volatile field, so the class is looked up once. If
        // the lookup fails it stays null, and getMethod throws into the catch below.
        try {
            if (instance == null) {
                synchronized (SystemPropertyReader.class) {
                    if (instance == null) {
                        try {
                            instance = Class.forName("android.os.SystemProperties");
                        } catch (Throwable error) {
                            error.printStackTrace();
                        }
                    }
                }
            }
            Object properties = instance;
            Class systemPropertiesClass = (Class) properties;
            Method method = systemPropertiesClass.getMethod("get", String.class);
            return (String)method.invoke(null, key);
        } catch (Throwable error) {
            AppLog.logError(error);
        }
        return "";
    }
}
