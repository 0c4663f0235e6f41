/*
 * Serializes enum values for fastjson. Depending on the serializer's WriteEnumUsingToString
 * feature, it writes either the constant's toString text as a JSON string or its ordinal as a
 * number.
 */
package app.core;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;

public class EnumWriter implements ObjectSerializer {

    @Override
    public void write(JSONSerializer actionTarget, Object object, Object object2, Type type, int features) {
        SerializeWriter jsonWriter = actionTarget.out;
        boolean isWriteEnumUsingToString = jsonWriter.isEnabled(SerializerFeature.WriteEnumUsingToString);

        if (isWriteEnumUsingToString) {
            String enumName = ((Enum) object).toString();
            boolean isUseSingleQuotes = jsonWriter.isEnabled(SerializerFeature.UseSingleQuotes);
            if (isUseSingleQuotes) {
                jsonWriter.writeString(enumName);
            } else {
                // Double quotes are used unless UseSingleQuotes is on. The '\0' separator means
                // nothing is appended after the closing quote.
                jsonWriter.writeStringWithDoubleQuote(enumName, '\0');
            }
            return;
        }

        // Without that feature the ordinal is written, so the third constant of an enum becomes 2.
        jsonWriter.writeInt(((Enum) object).ordinal());
    }
}
