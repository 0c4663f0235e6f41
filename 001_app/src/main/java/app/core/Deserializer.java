package app.core;

import java.lang.reflect.Type;

public interface Deserializer<T> {

    /**
     * Turns a parsed JSON element into a T for the requested type.
     */
    T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext);
}
