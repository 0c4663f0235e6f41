/*
 * Creates instances of a given class through its public (File, ZipFile, DexFile) constructor,
 * which is looked up once at construction; newDexFile opens the apk as a ZipFile and passes it
 * along with the apk file and dex.
 */
package app.core;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipFile;

public class ReflectiveDexFactory implements ElementConstructor {
    public final Constructor<?> constructor;

    public ReflectiveDexFactory(Class<?> klass) throws NoSuchMethodException {
        // getConstructor throws NoSuchMethodException when the class has no such public
        // constructor.
        this.constructor = klass.getConstructor(File.class, ZipFile.class, DexFile.class);
        this.constructor.setAccessible(true);
    }

    @Override
    public Object newDexFile(File apk, DexFile dex) throws IOException, IllegalAccessException,
            InstantiationException, InvocationTargetException {
        return constructor.newInstance(apk, new ZipFile(apk), dex);
    }
}
