/*
 * Turns a Gson JsonElement into a T for a target Type, with Gson's context available for nested
 * values.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface Deserializer<T> {

    T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext);
}
