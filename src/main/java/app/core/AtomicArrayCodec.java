/*
 * Converts atomic values to and from JSON for the fastjson serializer and parser. write picks the
 * output form from the runtime type. AtomicInteger, AtomicLong and AtomicBoolean become bare
 * scalars, null goes through writeNull, and the two atomic array types become bracketed,
 * comma-separated lists. deserialze first parses the whole JSON array into a JSONArray, then
 * copies each element, converted by TypeUtils, into a new atomic array of the same size. The class
 * has no fields besides INSTANCE, so the one shared instance can serve every call.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Writes atomic numbers, booleans and atomic arrays as JSON values, and reads JSON arrays back
 * into AtomicIntegerArray or AtomicLongArray.
 */
public class AtomicArrayCodec implements Codec, ObjectDeserializer {
    public static final AtomicArrayCodec INSTANCE = new AtomicArrayCodec();

    public AtomicArrayCodec() {
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        SerializeWriter out = serializer.out;
        if (object instanceof AtomicInteger) {
            out.writeInt(((AtomicInteger) object).get());
        } else if (object instanceof AtomicLong) {
            out.writeLong(((AtomicLong) object).get());
        } else if (object instanceof AtomicBoolean) {
            AtomicBoolean atomic = (AtomicBoolean) object;
            // The boolean goes out as raw text rather than through a dedicated boolean writer.
            out.write(atomic.get() ? "true" : "false");
        } else if (object == null) {
            // A null value is written with the WriteNullListAsEmpty feature, so the text written
            // depends on how that feature is set on the writer.
            out.writeNull(SerializerFeature.WriteNullListAsEmpty);
        } else {
            int i;
            int len;
            if (object instanceof AtomicIntegerArray) {
                AtomicIntegerArray array = (AtomicIntegerArray) object;
                len = array.length();
                out.write('[');
                // A comma is written before every element except the first. An empty array gives
                // [] and the values 3 and 7 give [3,7].
                for (i = 0; i < len; ++i) {
                    int val = array.get(i);
                    if (i != 0) {
                        out.write(',');
                    }
                    out.writeInt(val);
                }
                out.write(']');
            } else {
                // Anything not matched above is cast to AtomicLongArray, so any other type throws
                // ClassCastException.
                AtomicLongArray array = (AtomicLongArray) object;
                len = array.length();
                out.write('[');
                // Same layout as the int branch, but each value is read and written as a long, so
                // no value is narrowed.
                for (i = 0; i < len; ++i) {
                    long val = array.get(i);
                    if (i != 0) {
                        out.write(',');
                    }
                    out.writeLong(val);
                }
                out.write(']');
            }
        }
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        if (parser.lexer.token() == 8) {
            // This branch moves the lexer past the current token and returns without building any
            // array.
            parser.lexer.nextToken(16);
            return null;
        } else {
            JSONArray array = new JSONArray();
            // All elements are parsed generically before any conversion, so a string element such
            // as "5" still becomes 5 through the cast below.
            parser.parseArray(array, (Object) null);
            // Any requested type other than AtomicIntegerArray yields an AtomicLongArray. The
            // result has exactly as many elements as the parsed array, so [] gives length 0.
            if (type == AtomicIntegerArray.class) {
                AtomicIntegerArray atomicArray = new AtomicIntegerArray(array.size());

                for (int i = 0; i < array.size(); ++i) {
                    atomicArray.set(i, TypeUtils.castToInt(array.get(i)));
                }

                return (T) atomicArray;
            } else {
                AtomicLongArray atomicLongArray = new AtomicLongArray(array.size());

                for (int i = 0; i < array.size(); ++i) {
                    atomicLongArray.set(i, TypeUtils.castToLong(array.get(i)));
                }

                return (T) atomicLongArray;
            }
        }
    }

    @Override
    public int getFastMatchToken() {
        return 14;
    }
}
