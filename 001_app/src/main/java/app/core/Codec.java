package app.core;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value. Features is a bit set that is tested with WriteFeature.isEnabled.
 */
public interface Codec {
    public void write(JsonSerializerBase serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException;
}
