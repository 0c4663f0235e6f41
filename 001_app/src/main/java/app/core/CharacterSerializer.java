package app.core;

import java.lang.reflect.Type;

public class CharacterSerializer implements Codec, ObjectDeserializer {
    public static final CharacterSerializer INSTANCE = new CharacterSerializer();

    @Override
    public <T> T deserialize(JsonParserBase jsonParserBase, Type type, Object obj) {
        Object value = jsonParserBase.readValue();
        if (value == null) {
            return null;
        }
        return (T) CharHelper.toChar(value);
    }

    @Override
    public int getFastMatchToken() {
        return 4;
    }

    @Override
    public void write(JsonSerializerBase jsonSerializerBase, Object obj, Object obj2, Type type, int i) {
        JsonWriterBase out = jsonSerializerBase.out;
        Character character = (Character) obj;
        if (character == null) {
            if (out.asString) {
                out.writeStringValue("");
                return;
            } else {
                out.writeString("", '\0');
                return;
            }
        }
        if (character.charValue() == 0) {
            if (out.asString) {
                out.writeStringValue("\u0000");
                return;
            } else {
                out.writeString("\u0000", '\0');
                return;
            }
        }
        out.writeRaw(character.toString());
    }
}
