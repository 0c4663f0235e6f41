/*
 * Deserializes one JSON field with fastjson. The field's value deserializer is looked up on first
 * use and cached. A value that is still a pending reference goes to the parser's last resolve task
 * instead of being set. With no target object, the value goes into fieldValues under the field
 * name; otherwise it is set on the object.
 */
package app.core;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.FieldInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class FieldDeserializer extends com.alibaba.fastjson.parser.deserializer.FieldDeserializer {
    public ObjectDeserializer valueDeserializer;

    public FieldDeserializer(Class<?> clazz, FieldInfo fieldInfo) {
        super(clazz, fieldInfo);
    }

    @Override
    public void parseField(DefaultJSONParser parser, Object object, Type objectType, Map<String, Object> fieldValues) {
        if (this.valueDeserializer == null) {
            this.valueDeserializer = parser.getConfig().getDeserializer(this.fieldInfo.fieldClass, this.fieldInfo.fieldType);
        }
        if (objectType instanceof ParameterizedType) {
            parser.getContext().type = objectType;
        }
        Object value = this.valueDeserializer.deserialze(parser, this.fieldInfo.fieldType, this.fieldInfo.name);
        // resolveStatus 1 means the value is a reference not yet resolved. The task records this
        // deserializer and the current context so the field can be set later. The status is reset
        // to 0 for the next field.
        if (parser.resolveStatus == 1) {
            DefaultJSONParser.ResolveTask task = parser.getLastResolveTask();
            task.fieldDeserializer = this;
            task.ownerContext = parser.getContext();
            parser.resolveStatus = 0;
            return;
        }
        if (object == null) {
            fieldValues.put(this.fieldInfo.name, value);
            return;
        }
        if (value == null) {
            Class<?> cls = this.fieldInfo.fieldClass;
            // A null for a byte, short, float or double primitive field is skipped, so the field
            // keeps its current value.
            if (cls == Byte.TYPE || cls == Short.TYPE || cls == Float.TYPE || cls == Double.TYPE) {
                return;
            }
        }
        setValue(object, value);
    }
}
