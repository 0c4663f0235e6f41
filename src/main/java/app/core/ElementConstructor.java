package app.core;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import dalvik.system.DexFile;

/**
 * Makes the class loader's element for a dex file loaded from an APK (ReflectiveDexFactory).
 */
public interface ElementConstructor {
    Object newDexFile(File apk, DexFile dex) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException;
}
