/*
 * Serializes and deserializes Java object arrays for fastjson. write emits a JSON list,
 * pretty-printed when that feature is on; otherwise it reuses the item serializer across
 * neighboring items of the same class and writes back-references for items already seen.
 * deserialze handles null, char arrays and string-encoded bytes directly. Any other list is parsed
 * into a JSONArray and converted by deserializeArray, which recurses for nested arrays. The shared
 * INSTANCE keeps no state between calls.
 */
package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

public final class ObjectArrayCodec implements ObjectSerializer, ObjectDeserializer {
    public static final ObjectArrayCodec INSTANCE = new ObjectArrayCodec();

    @Override // com.alibaba.fastjson.serializer.ObjectSerializer
    public final void write(JSONSerializer serializeWriter, Object object, Object fieldName, Type type, int features) throws IOException {
        SerializeWriter out = serializeWriter.out;
        Object[] array = (Object[]) object;
        // A null array becomes [] only when WriteNullListAsEmpty is on; otherwise it becomes null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
                return;
            } else {
                out.write("null");
                return;
            }
        }
        int length = array.length;
        // i is the last index, so an empty array gives -1 and is written as [].
        int i = length - 1;
        if (i == -1) {
            out.append("[]");
            return;
        }
        SerialContext serialContext = serializeWriter.getContext();
        int index = 0;
        // The parent context is pushed here and restored in finally. That way the pretty-print
        // early return and any thrown exception both leave serializeWriter's context as it was.
        serializeWriter.setContext(serialContext, object, fieldName, 0);
        try {
            // Writes the opening bracket; both branches below close it themselves.
            out.write(91);
            // Pretty output puts each item on its own indented line, separated by commas, and
            // returns before the compact loop.
            if (out.isEnabled(SerializerFeature.PrettyFormat)) {
                serializeWriter.incrementIndent();
                serializeWriter.println();
                for (int prettyIndex = 0; prettyIndex < array.length; prettyIndex++) {
                    if (prettyIndex != 0) {
                        out.write(44);
                        serializeWriter.println();
                    }
                    serializeWriter.write(array[prettyIndex]);
                }
                serializeWriter.decrementIdent();
                serializeWriter.println();
                out.write(93);
                return;
            }
            Class<?> previousClass = null;
            ObjectSerializer objectWriter = null;
            // Covers every item but the last, each followed by a comma. The last is written after
            // the loop and closed with a bracket instead; e.g. [a, null, b] writes a, then null
            // with its comma, then b and the bracket.
            while (index < i) {
                Object item = array[index];
                if (item == null) {
                    out.append("null,");
                } else {
                    // Items already referenced go through writeReference instead of being
                    // serialized again.
                    if (serializeWriter.containsReference(item)) {
                        serializeWriter.writeReference(item);
                    } else {
                        Class<?> itemClass = item.getClass();
                        // Reusing the previous writer skips a lookup when neighbors share a class,
                        // e.g. three Strings in a row need one lookup. previousClass is set only
                        // after a lookup, so a match always has a writer.
                        if (itemClass == previousClass) {
                            objectWriter.write(serializeWriter, item, null, null, 0);
                        } else {
                            objectWriter = serializeWriter.getObjectWriter(itemClass);
                            objectWriter.write(serializeWriter, item, null, null, 0);
                            previousClass = itemClass;
                        }
                    }
                    // Each non-null item gets its comma here, while null items appended their own
                    // above.
                    out.write(44);
                }
                index++;
            }
            Object lastItem = array[i];
            if (lastItem == null) {
                out.append("null]");
            } else {
                if (!serializeWriter.containsReference(lastItem)) {
                    // Unlike the loop items, the last item is written with its index as fieldName.
                    Integer lastIndex = i;
                    try {
                        // keeps the IOException handler reachable
                        if (false) {
                            throw (IOException) null;
                        }
                        serializeWriter.getObjectWriter(lastItem.getClass()).write(serializeWriter, lastItem, lastIndex, null, 0);
                    } catch (IOException e) {
                        // Write failures on the last item are rethrown as JSONException with the
                        // original as cause.
                        throw new JSONException(e.getMessage(), e);
                    }
                } else {
                    serializeWriter.writeReference(lastItem);
                }
                out.write(93);
            }
        } finally {
            serializeWriter.setContext(serialContext);
        }
    }

    @Override // com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
    public final <T> T deserialze(DefaultJSONParser defaultJSONParser, Type type, Object obj) {
        JSONLexer jSONLexer = defaultJSONParser.lexer;
        if (jSONLexer.token() == 8) {
            jSONLexer.nextToken(16);
            return null;
        }
        // For char[], a string token gives its own characters and an integer gives its decimal
        // digits, e.g. 123 gives '1','2','3'. Any other value is parsed and turned back into JSON
        // text, whose characters are returned.
        if (type == char[].class) {
            if (jSONLexer.token() == 4) {
                String text = jSONLexer.stringVal();
                jSONLexer.nextToken(16);
                return (T) text.toCharArray();
            }
            if (jSONLexer.token() == 2) {
                Number number = jSONLexer.integerValue();
                jSONLexer.nextToken(16);
                return (T) number.toString().toCharArray();
            }
            return (T) JSON.toJSONString(defaultJSONParser.parse()).toCharArray();
        }
        // For any other array type, a token that carries a string is returned as the byte array
        // from bytesValue.
        if (jSONLexer.token() == 4) {
            byte[] bytes = jSONLexer.bytesValue();
            jSONLexer.nextToken(16);
            return (T) bytes;
        }
        // Requires type to be an array Class, whose component type drives both parsing and
        // conversion.
        Class<?> componentType = ((Class) type).getComponentType();
        JSONArray parseArray = new JSONArray();
        defaultJSONParser.parseArray(componentType, parseArray, obj);
        return (T) deserializeArray(defaultJSONParser, componentType, parseArray);
    }

    /**
     * Builds an array of cls with the list's size and fills it item by item; a null list returns
     * null.
     */
    public final <T> T deserializeArray(DefaultJSONParser defaultJSONParser, Class<?> cls, JSONArray parseArray) {
        if (parseArray == null) {
            return null;
        }
        int size = parseArray.size();
        T t = (T) Array.newInstance(cls, size);
        for (int i = 0; i < size; i++) {
            Object obj = parseArray.get(i);
            // An item that is the list itself is a self-reference, so the new array is stored in
            // its own slot.
            if (obj == parseArray) {
                Array.set(t, i, t);
            } else {
                // When cls is itself an array type, items already of that type are kept. Others
                // are cast to JSONArray and passed back through deserializeArray.
                if (cls.isArray()) {
                    if (!cls.isInstance(obj)) {
                        obj = deserializeArray(defaultJSONParser, cls, (JSONArray) obj);
                    }
                } else {
                    // Non-array component types are converted by TypeUtils.cast using the parser
                    // config.
                    obj = TypeUtils.cast(obj, cls, defaultJSONParser.getConfig());
                }
                Array.set(t, i, obj);
            }
        }
        // The JSONArray records the built array and its component type, linking the two once
        // conversion is done.
        parseArray.setRelatedArray(t);
        parseArray.setComponentType(cls);
        return t;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACKET;
    }
}
