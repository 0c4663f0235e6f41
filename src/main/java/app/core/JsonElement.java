/*
 * Base type for JSON values; its toString renders the element as lenient JSON text through
 * JsonCodecs.JSON_ELEMENT and a StringWriter.
 */
package app.core;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {

    /**
     * Casts only when this element is a JsonPrimitive; any other element raises
     * IllegalStateException, and the message embeds the element's JSON text.
     */
    public JsonPrimitive asJsonPrimitive() {
        if (this instanceof JsonPrimitive) {
            return (JsonPrimitive) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    @Override
    public String toString() {
        try {
            if (false) {
                throw new IOException();
            }
            StringWriter stringWriter = new StringWriter();
            JSONWriter jsonWriter = new JSONWriter(stringWriter);
            jsonWriter.lenient = true;
            JsonCodecs.JSON_ELEMENT.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // An IOException from the writer is rethrown as AssertionError, so toString declares
            // no checked exception.
            throw new AssertionError(e);
        }
    }

}
