package app.core;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class CharacterSerializer implements Codec, ObjectDeserializer {
    public static final CharacterSerializer INSTANCE = new CharacterSerializer();

    @Override
    public <T> T deserialze(DefaultJSONParser jsonParserBase, Type type, Object obj) {
        Object value = jsonParserBase.parse();
        if (value == null) {
            return null;
        }
        return (T) TypeUtils.castToChar(value);
    }

    @Override
    public int getFastMatchToken() {
        return 4;
    }

    @Override
    public void write(JSONSerializer jsonSerializerBase, Object object, Object fieldName, Type fieldType, int features) {
        SerializeWriter out = jsonSerializerBase.out;
        Character character = (Character) object;
        if (character == null) {
            if (out.isEnabled(SerializerFeature.UseSingleQuotes)) {
                out.writeString("");
                return;
            } else {
                out.writeStringWithDoubleQuote("", '\0');
                return;
            }
        }
        if (character.charValue() == 0) {
            if (out.isEnabled(SerializerFeature.UseSingleQuotes)) {
                out.writeString("\u0000");
                return;
            } else {
                out.writeStringWithDoubleQuote("\u0000", '\0');
                return;
            }
        }
        out.writeString(character.toString());
    }
}
