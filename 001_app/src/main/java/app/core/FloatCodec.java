package app.core;

public class FloatCodec extends ValueCodec {
    public FloatCodec(CodecRegistry codecRegistry) {
    }

    @Override // app.core.ValueCodec
    public void write(JSONWriter writer, Object obj) {
        Number number = (Number) obj;
        if (number == null) {
            writer.nullValue();
            return;
        }
        float floatValue = number.floatValue();
        // The float conversion is validated first, but the original Number is what gets written.
        CodecRegistry.checkValidFloat(floatValue);
        writer.value(number);
    }

    @Override // app.core.ValueCodec
    public Object read(JSONReader reader) {
        if (reader.peek() == JSONToken.NULL) {
            reader.nextNull();
            return null;
        }
        // The value is read as a double and then narrowed, so values beyond float range become
        // infinity.
        return Float.valueOf((float) reader.nextDouble());
    }
}
