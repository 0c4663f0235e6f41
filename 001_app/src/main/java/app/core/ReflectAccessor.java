package app.core;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectAccessor
{


    public abstract void makeAccessible(AccessibleObject obj);

    public static final ReflectAccessor ACCESSOR;

    static
    {

        // The implementation is chosen once, at class load, from the platform level; levels below
        // 9 get AccessibleEnabler.
        if (BuildInfo.sdkInt < 9)
        {
            ACCESSOR = new AccessibleEnabler();
        }
        else
        {
            ACCESSOR = new ModernAccessor();
        }
    }
}
