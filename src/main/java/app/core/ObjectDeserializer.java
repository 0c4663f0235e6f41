/*
 * Callback contract taking a JSONSerializer, a value and its target Type.
 */
package app.core;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Type;

public interface ObjectDeserializer {

    void deserialize(JSONSerializer target, Object val, Type t);
}
