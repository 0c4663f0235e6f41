package app.core;

import java.lang.reflect.AccessibleObject;

/**
 * ReflectAccessor for Java versions below 9: plain setAccessible(true) is allowed there.
 */
public final class AccessibleEnabler extends ReflectAccessor {
    @Override
    public void makeAccessible(AccessibleObject obj) {
        obj.setAccessible(true);
    }
}
