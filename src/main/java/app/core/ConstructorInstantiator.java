/*
 * Creates objects by calling a stored no-argument constructor and turns reflection failures into
 * unchecked errors.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/// <summary>
/// 基于指定Type的无参构造方法，创建一个新的实例对象
/// </summary>
public class ConstructorInstantiator implements ConstructorProvider {

    public final Constructor constructor;
    public ConstructorInstantiator(ConfigHolder holder, Constructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object create() {
        // A failure inside the constructor is rethrown with the constructor's own exception as
        // cause rather than the reflection wrapper; an access failure becomes an AssertionError.
        try {
            return constructor.newInstance();

        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
