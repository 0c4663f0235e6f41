/*
 * Narrows fastjson's ObjectSerializer by redeclaring write with the field name, the declared field
 * type and the feature bit mask.
 */
package app.core;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Codec extends ObjectSerializer {
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException;
}
