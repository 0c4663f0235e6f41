package app.core;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

/**
 * ReflectAccessor for Java 9 and later, where setAccessible may be refused for other modules:
 * hands on to gson's accessor, which falls back to Unsafe there.
 */
public final class ModernAccessor extends ReflectAccessor {
    @Override
    public void makeAccessible(AccessibleObject obj) {
        ReflectionAccessor.getInstance().makeAccessible(obj);
    }
}
