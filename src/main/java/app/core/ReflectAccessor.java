package app.core;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectAccessor
{


    public abstract void makeAccessible(AccessibleObject obj);

    public static final ReflectAccessor ACCESSOR;

    static
    {

        // The implementation is chosen once, at class load, from the Java version; versions below
        // 9 get AccessibleEnabler.
        if (JavaVersion.getMajorJavaVersion() < 9)
        {
            ACCESSOR = new AccessibleEnabler();
        }
        else
        {
            ACCESSOR = new ModernAccessor();
        }
    }
}
