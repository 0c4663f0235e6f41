package app.core;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import dalvik.system.DexFile;

/**
 * Makes the class loader's element for a loaded dex file (ReflectDexElementMaker).
 */
public interface DexElementMaker {
    Object create(File dexFile, DexFile dexObject) throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
