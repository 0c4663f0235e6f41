/*
 * Builds dex element objects of a class chosen at runtime by calling its constructor through
 * reflection.
 */
package app.core;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Reflection class.
 */
public class ReflectDexElementMaker implements DexElementMaker {
    public final Constructor<?> constructor;

    public ReflectDexElementMaker(Class<?> elementClass) throws NoSuchMethodException {
        // The class needs a public constructor taking File, boolean, File and DexFile, or
        // NoSuchMethodException is thrown here.
        this.constructor = elementClass.getConstructor(File.class, boolean.class, File.class, DexFile.class);
        this.constructor.setAccessible(true);//允许反射访问构造方法
    }

    @Override
    public Object create(File dexFile, DexFile dexObject) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // Passes the dex file for both File parameters and false for the flag.
        return this.constructor.newInstance(dexFile, false, dexFile, dexObject);//通过反射创建实例
    }
}
