/*
 * Gson adapter between JSON numbers and Float, mapping null both ways to JSON null and a null
 * result.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatCodec extends TypeAdapter {
    public FloatCodec(CodecRegistry codecRegistry) {
    }

    @Override // app.core.ValueCodec
    public void write(JsonWriter writer, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            writer.nullValue();
            return;
        }
        float floatValue = number.floatValue();
        // The float value is validated, but the original Number is what gets written, so a Double
        // keeps its full precision in the output.
        CodecRegistry.checkValidFloat(floatValue);
        writer.value(number);
    }

    @Override // app.core.ValueCodec
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Reads a double and narrows it to float, e.g. 0.1 becomes 0.100000001490116.
        return Float.valueOf((float) reader.nextDouble());
    }
}
