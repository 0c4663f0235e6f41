/*
 * Serializes Object arrays to a JSON array for fastjson. An element whose class matches the
 * component class exactly is written with the preset serializer; any other element uses the
 * serializer's looked-up writer. The array is set as the serializer context while elements are
 * written, and the parent context is restored in a finally block even if a write throws.
 */
package app.core;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public class ArraySerializer implements Codec {
    public final Codec valueSerializer;
    public final Class<?> componentClass;

    public ArraySerializer(Class<?> componentType, Codec valueSerializer) {
        this.componentClass = componentType;
        this.valueSerializer = valueSerializer;
    }

    @Override
    public final void write(JSONSerializer serializer, Object object, Object fieldName,
                            Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;

        if (object == null) {
            // A null array goes through writeNull with WriteNullListAsEmpty, so that feature
            // decides whether "[]" or null is written.
            out.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }

        final Object[] array = (Object[]) object;
        final int size = array.length;
        final SerialContext parentContext = serializer.getContext();
        serializer.setContext(parentContext, object, fieldName, 0);
        try {
            out.write('[');

            for (int i = 0; i < size; ++i) {
                if (i != 0) {
                    out.write(',');
                }

                Object item = array[i];
                if (item == null) {
                    // A null element is written as an empty string only when
                    // WriteNullStringAsEmpty is on and the array is a String[]. It is then quoted
                    // with single or double quotes according to UseSingleQuotes; otherwise the
                    // element is written as null.
                    if (out.isEnabled(SerializerFeature.WriteNullStringAsEmpty) && (object instanceof String[])) {
                        if (out.isEnabled(SerializerFeature.UseSingleQuotes)) {
                            out.writeString("");
                        } else {
                            out.writeStringWithDoubleQuote("", (char) 0);
                        }
                    } else {
                        out.write("null");
                    }
                    continue;
                }

                Class<?> clazz = item.getClass();
                // Because the class comparison is exact, a subclass of the component type takes
                // the general writer path. The index is passed as the field name, with no field
                // type and zero features.
                if (clazz == componentClass) {
                    valueSerializer.write(serializer, item, i, null, 0);
                } else {
                    serializer.getObjectWriter(clazz).write(serializer, item, i, null, 0);
                }
            }

            out.write(']');
        } finally {
            serializer.setContext(parentContext);
        }
    }
}
