package app.core;

import java.lang.reflect.Type;

/**
 * Receives the target, the value and its declared type; nothing is returned.
 */
public interface ObjectDeserializer {

    void deserialize(ActionTarget target, Object val, Type t);
}
