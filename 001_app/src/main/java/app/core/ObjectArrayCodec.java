package app.core;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

/**
 * Writes and reads object arrays as JSON arrays. INSTANCE can be shared because the codec keeps no
 * state of its own.
 */
public final class ObjectArrayCodec implements ObjectWriter, Deserializer2 {
    public static final ObjectArrayCodec INSTANCE = new ObjectArrayCodec();

    @Override // app.core.ObjectWriter
    public final void write(SerializeWriter serializeWriter, Object object, Object fieldName, Type type) {
        JsonWriterBuffer out = serializeWriter.out;
        Object[] array = (Object[]) object;
        // A null array prints "null", or "[]" when WriteNullListAsEmpty is set in the output
        // features.
        if (object == null) {
            if ((out.features & SerializerFeature.WriteNullListAsEmpty.mask) != 0) {
                out.write("[]");
                return;
            } else {
                out.write("null");
                return;
            }
        }
        int length = array.length;
        int i = length - 1;
        // An empty array prints "[]" and returns before any context is pushed.
        if (i == -1) {
            out.appendString("[]");
            return;
        }
        SerialContext serialContext = serializeWriter.context;
        int index = 0;
        // The parent context is pushed here and restored in finally. That way the pretty-print
        // early return and any thrown exception both leave serializeWriter.context as it was.
        serializeWriter.setContext(serialContext, object, fieldName, 0);
        try {
            // 91, 44 and 93 are the character codes of '[', ',' and ']'.
            out.write(91);
            // Pretty printing writes every item through serializeWriter.write, one per line, and
            // skips the per-class writer cache below.
            if ((out.features & SerializerFeature.PrettyFormat.mask) != 0) {
                serializeWriter.incrementIndent();
                serializeWriter.println();
                for (int prettyIndex = 0; prettyIndex < array.length; prettyIndex++) {
                    if (prettyIndex != 0) {
                        out.write(44);
                        serializeWriter.println();
                    }
                    serializeWriter.write(array[prettyIndex]);
                }
                serializeWriter.decrementIndent();
                serializeWriter.println();
                out.write(93);
                return;
            }
            Class<?> previousClass = null;
            ObjectWriter objectWriter = null;
            // Every item but the last is written with a trailing comma, and the last one closes
            // the bracket. For {1, null, 2}, i is 2: the loop emits "1," and "null,", then "2]"
            // follows.
            while (index < i) {
                Object item = array[index];
                if (item == null) {
                    out.appendString("null,");
                } else {
                    // Items already in references go through writeReference instead of being
                    // serialized again.
                    if (serializeWriter.references != null && serializeWriter.references.containsKey(item)) {
                        serializeWriter.writeReference(item);
                    } else {
                        Class<?> itemClass = item.getClass();
                        // Consecutive items of the same class reuse the writer looked up last
                        // time. previousClass starts as null, so the first non-null item always
                        // does a lookup.
                        if (itemClass == previousClass) {
                            objectWriter.write(serializeWriter, item, null, null);
                        } else {
                            objectWriter = serializeWriter.config.getObjectWriter(itemClass);
                            objectWriter.write(serializeWriter, item, null, null);
                            previousClass = itemClass;
                        }
                    }
                    out.write(44);
                }
                index++;
            }
            Object lastItem = array[i];
            if (lastItem == null) {
                out.appendString("null]");
            } else {
                if (serializeWriter.references == null || !serializeWriter.references.containsKey(lastItem)) {
                    Integer lastIndex = i;
                    try {
                        // keeps the IOException handler reachable
                        if (false) {
                            throw (IOException) null;
                        }
                        // Only the last item gets its index as fieldName; earlier items get null.
                        serializeWriter.config.getObjectWriter(lastItem.getClass()).write(serializeWriter, lastItem, lastIndex, null);
                    } catch (IOException e) {
                        throw new JsonException(e.getMessage(), e);
                    }
                } else {
                    serializeWriter.writeReference(lastItem);
                }
                out.write(93);
            }
        } finally {
            serializeWriter.context = serialContext;
        }
    }

    @Override // app.core.Deserializer2
    public final <T> T deserialize(DefaultJSONParser defaultJSONParser, Type type, Object obj) {
        JSONLexer jSONLexer = defaultJSONParser.lexer;
        // This token is consumed and yields null for any requested array type.
        if (jSONLexer.token == 8) {
            jSONLexer.nextToken(16);
            return null;
        }
        // A char[] takes a string as its characters and a number as its toString text. Any other
        // value is parsed and turned back into JSON text.
        if (type == char[].class) {
            if (jSONLexer.token == 4) {
                String text = jSONLexer.stringVal();
                jSONLexer.nextToken(16);
                return (T) text.toCharArray();
            }
            if (jSONLexer.token == 2) {
                Number number = jSONLexer.numberValue();
                jSONLexer.nextToken(16);
                return (T) number.toString().toCharArray();
            }
            return (T) JsonParser.toJsonString(defaultJSONParser.parse()).toCharArray();
        }
        // For every other array type, a string token is read with bytesValue and returned as
        // byte[], whatever the requested component type.
        if (jSONLexer.token == 4) {
            byte[] bytes = jSONLexer.bytesValue();
            jSONLexer.nextToken(16);
            return (T) bytes;
        }
        Class<?> componentType = ((Class) type).getComponentType();
        ParseArray parseArray = new ParseArray();
        defaultJSONParser.parseArray(componentType, parseArray, obj);
        return (T) deserializeArray(defaultJSONParser, componentType, parseArray);
    }

    /**
     * Returns null for a null ParseArray; otherwise builds an array of exactly size elements.
     */
    public final <T> T deserializeArray(DefaultJSONParser defaultJSONParser, Class<?> cls, ParseArray parseArray) {
        if (parseArray == null) {
            return null;
        }
        int size = parseArray.size();
        T t = (T) Array.newInstance(cls, size);
        for (int i = 0; i < size; i++) {
            Object obj = parseArray.get(i);
            // An element that is the ParseArray itself refers back to the array, so the new array
            // is stored in its own slot.
            if (obj == parseArray) {
                Array.set(t, i, t);
            } else {
                if (cls.isArray()) {
                    if (!cls.isInstance(obj)) {
                        obj = deserializeArray(defaultJSONParser, cls, (ParseArray) obj);
                    }
                } else {
                    // Non-array component types are converted by TypeCaster.cast using the parser
                    // config.
                    obj = TypeCaster.cast(obj, cls, defaultJSONParser.config);
                }
                Array.set(t, i, obj);
            }
        }
        // The built array and its component type are recorded on the ParseArray.
        parseArray.relatedArray = t;
        parseArray.componentType = cls;
        return t;
    }
}
