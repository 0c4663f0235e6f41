package app.core;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

public class NumberCodec implements ObjectSerializer2, Deserializer2 {
    public static final NumberCodec INSTANCE = new NumberCodec();

    @Override
    public void serialize(ActionTarget serializer, Object object, Object fieldName, Type fieldType) {
        JsonWriter out = serializer.writer;

        if (object == null) {
            if ((out.features & WriteOption.WriteNullNumberAsZero.mask) != 0) {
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

        BigDecimal decimal = (BigDecimal) object;
        out.write(decimal.toString());

        if ((out.features & WriteOption.WriteClassName.mask) != 0
                && fieldType != BigDecimal.class
                && decimal.scale() == 0) {
            out.write('.');
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(JsonParserContext parser, Type clazz, Object fieldName) {
        JsonScanner lexer = parser.lexer;
        int token = lexer.token;
        // integer literal token; 16 advances to the token after the value
        if (token == 2) {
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
                return (T) decimalValue.toBigInteger();
            }

            return (T) decimalValue;
        }

        Object value = parser.parse();
        if (value == null) {
            return null;
        }

        if (clazz == BigInteger.class) {
            return (T) TypeCaster.toBigInteger(value);
        }
        return (T) TypeCaster.toBigDecimal(value);
    }
}
