package app.core;

import java.lang.reflect.Type;

public final class BooleanCodec implements ObjectSerializer2, Deserializer2 {
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public void write(ActionTarget serializer, Object object, Object fieldName, Type fieldType) {
        JsonWriter out = serializer.writer;
        Boolean value = (Boolean) object;
        // Null is written as "null" unless WriteNullBooleanAsFalse is set, in which case it
        // becomes "false".
        if (value == null) {
            if ((out.features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0) {
                out.write("false");
                return;
            } else {
                out.write("null");
                return;
            }
        }
        if (value.booleanValue()) {
            out.write("true");
        } else {
            out.write("false");
        }
    }

    @Override
    public <T> T deserialize(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        if (lexer.token == 6) {
            lexer.nextToken(16);
            return (T) Boolean.TRUE;
        }
        if (lexer.token == 7) {
            lexer.nextToken(16);
            return (T) Boolean.FALSE;
        }
        // For numeric tokens, only 1 maps to TRUE; 0, 2 or -1 all give FALSE.
        if (lexer.token == 2) {
            int value = lexer.intValue();
            lexer.nextToken(16);
            return value == 1 ? (T) Boolean.TRUE : (T) Boolean.FALSE;
        }
        // Any other token is parsed generically and cast; a parsed null stays null.
        Object value2 = parser.parse();
        return value2 == null ? null : (T) TypeCaster.cast(value2);
    }
}
