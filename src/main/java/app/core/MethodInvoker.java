package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a public method found by name, exact parameter types and a compatible return type.
 */
public class MethodInvoker<T> {
    // 返回值类型
    public final Class<?> returnType;
    // 方法名称
    public final String methodName;
    // 参数类型
    public final Class[] paramTypes;

    public MethodInvoker(Class<?> returnType, String methodName, Class... paramTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    /**
     * Invoke the method with specified objects or throw an exception.
     * 调用此方法
     *
     * @param target - the Object whose method is to be called.
     * @param args   - the arguments to the method.
     * @return The return value if the method is not void.
     * @throws AssertionError              If the method could not be found or called.
     * @throws InvocationTargetException   If the underlying method threw an exception.
     */
    public Object invoke(T target, Object... args) throws InvocationTargetException {
        // A null target throws NullPointerException here.
        final Method method = findMethod(target.getClass());

        // A missing method is reported as AssertionError, not a checked exception.
        if (method == null) {
            // 抛出断言异常
            throw new AssertionError("Method " + methodName + " not supported for object " + target);
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + method);
            assertionError.initCause(e);
            throw assertionError;
        }
    }

    /**
     * Invoke the method, returning null if it cannot be found or accessed.
     * <p>
     * An exception thrown by the method is rethrown as a RuntimeException or an AssertionError.
     *
     * @param target - the Object whose method is to be called.
     * @param args   - the arguments to the method.
     * @return The return value, or NULL if the method doesn't exist or could not be accessed.
     */
    public Object invokeQuietly(T target, Object... args) {
        // Returns null only for a missing or inaccessible method. Anything the method throws still
        // escapes.
        Object result = null;
        final Method method = findMethod(target.getClass());

        if (method != null) {
            try {
                result = method.invoke(target, args);
            } catch (IllegalAccessException e) {
                // Suppress error
            } catch (InvocationTargetException e) {
                final Throwable cause = e.getTargetException();
                // Just like invokeOrThrow
                if (cause instanceof RuntimeException) {
                    // RuntimeExceptions pass through unchanged. Checked exceptions and Errors are
                    // wrapped in AssertionError.
                    throw (RuntimeException) cause;
                }
                final AssertionError assertionError = new AssertionError("Unexpected exception");
                assertionError.initCause(cause);
                throw assertionError;
            }
        }
        return result;
    }

    /**
     * Invoke the method, rethrowing any exception it throws unchecked.
     *
     * @param target - the Object whose method is to be called.
     * @param args   - the arguments to the method.
     * @return The return value.
     * @throws RuntimeException If anything went wrong.
     */
    public Object invokeOrThrow(T target, Object... args) {
        try {
            return invoke(target, args);
        } catch (InvocationTargetException e) {
            final Throwable cause = e.getTargetException();
            // Just like invokeQuietly:
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            final AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(cause);
            throw assertionError;
        }
    }

    /**
     * Try to retrieve the given method.
     *
     * @param source - the source to search.
     * @return The method, or NULL if it was not found.
     */
    public final Method findMethod(Class<?> source) {
        final Method method;
        if (methodName != null) {
            try {
                // 按方法名和参数类型查找方法
                method = source.getMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                return null;
            }
            /**
             *  Modifier.PUBLIC public 1-公共的
             *  0000 0000 0000 0000 0001 --》方法public修饰的才成功
             */
            if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                return null;
            }
            // Check the return type
            if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                return null;
            }
            return method;
        } else {
            return null;
        }
    }
}
