/*
 * Loads one class from a plugin file through a dex class loader and calls its methods by name
 * through reflection. The constructor resolves the class only when a context, a non-blank class
 * name and an existing file are all given. Any failure is logged and leaves targetClass null, and
 * then every invoke returns null.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class PluginInvoker {
    public Class<?> targetClass;
    public Object instance;

    public PluginInvoker(Context context, String targetClassName, File pluginFile) {
        if (context != null && !AppUtils.isBlank(targetClassName) && pluginFile != null && pluginFile.exists()) {
            ClassLoader classLoader = AppUtils.loadDexClassLoader(context, pluginFile);
            if (classLoader != null) {
                try {
                    targetClass = classLoader.loadClass(targetClassName);
                } catch (Throwable t) {
                    Log.e("Invoker", "", t);
                }
            } else {
                Log.e("Invoker", "Create ClassLoader failed.");
            }
        }
    }

    public Object invoke(String methodName, Object... args) {
        if (targetClass == null) return null;
        // The instance is made once with the no-argument constructor and reused for later calls.
        if (instance == null) {
            try {
                instance = targetClass.newInstance();
            } catch (Throwable t) {
                Log.e("Invoker", "", t);
                return "";
            }
        }
        try {
            return AppUtils.invokeMethod(instance, targetClass, methodName, args);
        } catch (Throwable t) {
            Log.e("Invoker", "", t);
        }
        return null;
    }
}
