/*
 * Serializes and deserializes BigInteger and BigDecimal values for fastjson, shared through the
 * INSTANCE singleton. write() prints a BigInteger with toString and treats any other non-null
 * value as a BigDecimal. deserialze() reads number tokens straight from the lexer and, for other
 * tokens, falls back to a full parse followed by TypeUtils casting. The requested class picks the
 * result: BigInteger when that is asked for, BigDecimal otherwise.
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
import java.math.BigDecimal;
import java.math.BigInteger;

public class NumberCodec implements ObjectSerializer, ObjectDeserializer {
    public static final NumberCodec INSTANCE = new NumberCodec();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        SerializeWriter out = serializer.out;

        // A null value prints 0 when WriteNullNumberAsZero is on, otherwise the null literal.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.write('0');
            } else {
                out.write("null");
            }
            return;
        }

        if (object instanceof BigInteger) {
            out.write(((BigInteger) object).toString());
            return;
        }

        // Any value that is not a BigInteger is cast here, so other Number types throw
        // ClassCastException.
        BigDecimal decimal = (BigDecimal) object;
        out.write(decimal.toString());

        // With WriteClassName on and a field not declared as BigDecimal, a scale-zero value such
        // as 12 is written as "12." with a trailing dot; 12.50 is written as printed.
        if (out.isEnabled(SerializerFeature.WriteClassName)
                && fieldType != BigDecimal.class
                && decimal.scale() == 0) {
            out.write('.');
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        int token = lexer.token();
        // integer literal token; 16 advances to the token after the value
        if (token == 2) {
            // For example, the text 12 becomes BigInteger 12, or BigDecimal 12 with scale zero.
            String val = lexer.numberString();
            lexer.nextToken(16);

            if (clazz == BigInteger.class) {
                return (T) new BigInteger(val);
            }
            return (T) new BigDecimal(val);
        }

        // decimal literal token
        if (token == 3) {
            BigDecimal decimalValue = lexer.decimalValue();
            lexer.nextToken(16);

            if (clazz == BigInteger.class) {
                // toBigInteger drops the fraction, so 3.9 becomes 3 and -3.9 becomes -3.
                return (T) decimalValue.toBigInteger();
            }

            return (T) decimalValue;
        }

        // Other tokens, such as a quoted "5", are parsed generically and then cast; a JSON null
        // yields null.
        Object value = parser.parse();
        if (value == null) {
            return null;
        }

        if (clazz == BigInteger.class) {
            return (T) TypeUtils.castToBigInteger(value);
        }
        return (T) TypeUtils.castToBigDecimal(value);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
