/*
 * Converts Java Boolean values to and from JSON for fastjson. write emits true, false or null
 * text, while deserialze maps lexer tokens to a Boolean and otherwise falls back to a general
 * parse and cast. The class keeps no state, so the single INSTANCE serves both directions.
 */
package app.core;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public final class BooleanCodec implements ObjectSerializer, ObjectDeserializer {
    /**
     * Holds no fields, so one shared instance can be registered for serializing and deserializing
     * alike.
     */
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        SerializeWriter out = serializer.out;
        // The cast expects a Boolean or null, and any other object type throws ClassCastException
        // here.
        Boolean value = (Boolean) object;
        // Null is written as "null" unless WriteNullBooleanAsFalse is set, in which case it
        // becomes "false".
        if (value == null) {
            if (out.isEnabled(SerializerFeature.WriteNullBooleanAsFalse)) {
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
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        // Token 6 yields TRUE and token 7 yields FALSE. Each calls nextToken(16) before returning,
        // so the parser resumes at the following token.
        if (lexer.token() == 6) {
            lexer.nextToken(16);
            return (T) Boolean.TRUE;
        }
        if (lexer.token() == 7) {
            lexer.nextToken(16);
            return (T) Boolean.FALSE;
        }
        // For numeric tokens, only 1 maps to TRUE; 0, 2 or -1 all give FALSE.
        if (lexer.token() == 2) {
            int value = lexer.intValue();
            lexer.nextToken(16);
            return value == 1 ? (T) Boolean.TRUE : (T) Boolean.FALSE;
        }
        // Any other token is parsed generically and cast; a parsed null stays null.
        Object value2 = parser.parse();
        return value2 == null ? null : (T) TypeUtils.castToBoolean(value2);
    }

    @Override
    public int getFastMatchToken() {
        // Reports JSONToken.TRUE as the token this deserializer expects first.
        return JSONToken.TRUE;
    }
}
