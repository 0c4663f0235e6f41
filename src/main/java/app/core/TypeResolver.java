/*
 * Maps an owner object and a string key to a reflective Type.
 */
package app.core;

import java.lang.reflect.Type;

public interface TypeResolver {
    Type resolveType(Object owner, String key);
}
