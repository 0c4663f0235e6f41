/*
 * A fastjson serializer and deserializer that treats numbers as int or long only. Writing emits a
 * Long as a long and every other Number through intValue. Reading yields a Long when the target
 * type is long or Long, and an Integer otherwise. Integer and decimal literal tokens are converted
 * directly; any other token is parsed and then cast through TypeUtils.
 */
package app.core;

import com.alibaba.fastjson.JSONException;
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
import java.math.BigDecimal;

public final class NumberCodec2 implements ObjectSerializer, ObjectDeserializer {

    public static NumberCodec2 INSTANCE = new NumberCodec2();

    @Override
    public void write(JSONSerializer actionTarget, Object object, Object fieldName, Type fieldType, int features) {
        SerializeWriter out = actionTarget.out;

        Number number = (Number) object;
        // A null number is written as 0 when WriteNullNumberAsZero is enabled, and as the null
        // literal otherwise.
        if (number == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.write('0');
            } else {
                out.write("null");
            }
            return;
        }

        // Non-Long values are truncated through intValue, so a Double 3.7 is written as 3, while a
        // Long keeps its full 64 bits.
        if (object instanceof Long) {
            out.writeLong(number.longValue());
        } else {
            out.writeInt(number.intValue());
        }

        // With WriteClassName, a type suffix follows the digits: B for Byte, S for Short, and L
        // for a Long only when it fits in int range and the declared field type is not Long. For
        // example, Long 5 in an Object field becomes 5L, while a Long above int range gets no
        // suffix.
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            Class<?> type = number.getClass();
            if (type == Byte.class) {
                out.write('B');
            } else if (type == Short.class) {
                out.write('S');
            } else if (type == Long.class) {
                long value = number.longValue();
                if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE && fieldType != Long.class) {
                    out.write('L');
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        JSONLexer lexer = parser.lexer;

        final int token = lexer.token();
        T val;
        // null literal
        if (token == 8) {
            lexer.nextToken(16);
            return null;
        }
        // integer literal
        if (token == 2) {
            if (clazz == long.class || clazz == Long.class) {
                val = (T) (Long) lexer.longValue();
            } else {
                try {
                    // intValue throws NumberFormatException when the literal exceeds int range,
                    // and the JSONException thrown in its place names the field.
                    val = (T) (Integer) lexer.intValue();
                } catch (NumberFormatException ex) {
                    throw new JSONException("int value overflow, field : " + fieldName, ex);
                }
            }
            lexer.nextToken(16);
            return val;
        }
        // decimal literal
        if (token == 3) {
            BigDecimal decimalValue = lexer.decimalValue();
            lexer.nextToken(16);

            // Decimals are truncated toward zero, so 2.9 read into an int target gives 2 and -2.9
            // gives -2.
            if (clazz == long.class || clazz == Long.class) {
                val = (T) (Long) decimalValue.longValue();
            } else {
                val = (T) (Integer) decimalValue.intValue();
            }
            return val;
        }

        // Any other token, such as a string, is first parsed into a value and then cast. A failed
        // cast is rethrown with both the field name and the parsed value.
        Object value = parser.parse();
        try {
            if (clazz == long.class || clazz == Long.class) {
                val = (T) TypeUtils.castToLong(value);
            } else {
                val = (T) TypeUtils.castToInt(value);
            }
        } catch (Exception ex) {
            throw new JSONException("cast error, field : " + fieldName + ", value " + value, ex);
        }
        return val;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
