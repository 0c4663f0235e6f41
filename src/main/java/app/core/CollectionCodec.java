/*
 * Converts Java collections to and from JSON arrays for fastjson. On reading, deserialze picks a
 * concrete collection class for the requested type, then has the parser fill it with items
 * converted to the collection's element type. On writing, write emits items in iteration order. It
 * writes Integer and Long values directly and hands other items to the serializer registered for
 * their class. While it writes, the serializer context is set to the collection, and it is
 * restored afterwards. The shared instance has no fields.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeSet;

public class CollectionCodec
        implements Codec, ObjectDeserializer {
    public static final CollectionCodec instance = new CollectionCodec();

    public CollectionCodec() {
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // When the lexer reports token 8, the parser is moved on with nextToken(16) and null
        // is returned, so no collection is built.
        if (parser.lexer.token() == 8) {
            parser.lexer.nextToken(16);
            return null;
        }
        // A JSONArray target is filled with no element type, so items keep the parser's default
        // types.
        if (type == JSONArray.class) {
            JSONArray array = new JSONArray();
            parser.parseArray(array, null);
            return (T) array;
        }
        Class clazz = TypeUtils.getRawClass(type);
        Collection array;
        // Both abstract roots map to ArrayList. The checks below test whether the requested class
        // can hold each implementation, and the first match wins. Set gets HashSet. SortedSet
        // skips HashSet and LinkedHashSet and gets TreeSet. List gets ArrayList.
        if (clazz == AbstractCollection.class || clazz == Collection.class) {
            array = new ArrayList();
        } else {
            if (clazz.isAssignableFrom(HashSet.class)) {
                array = new HashSet();
            } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
                array = new LinkedHashSet();
            } else if (clazz.isAssignableFrom(TreeSet.class)) {
                array = new TreeSet();
            } else if (clazz.isAssignableFrom(ArrayList.class)) {
                array = new ArrayList();
            } else if (clazz.isAssignableFrom(EnumSet.class)) {
                // The enum class comes from the first type argument, and Object.class is used when
                // the type has no arguments.
                Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                array = EnumSet.noneOf((Class) itemType);
            } else if (clazz.isAssignableFrom(Queue.class)) {
                array = new LinkedList();
            } else {
                try {
                    // Any other type needs an accessible no-arg constructor. If construction
                    // fails, a JSONException naming the class is thrown.
                    array = (Collection) clazz.newInstance();
                } catch (Exception e) {
                    throw new JSONException("create instance error, class " + clazz);
                }
            }
        }
        // Items are parsed into the element type derived from the type's generic argument, and
        // fieldName is passed through. The filled collection is returned as T with an unchecked
        // cast.
        parser.parseArray(TypeUtils.getCollectionItemType(type), array, fieldName);
        return (T) array;
    }

    @Override
    public int getFastMatchToken() {
        return 14;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        // A null collection goes through writeNull with WriteNullListAsEmpty, so that feature
        // decides whether null or [] is written.
        if (object == null) {
            out.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        Type elementType = null;
        SerializerFeature writeClassName = SerializerFeature.WriteClassName;
        // The element type is computed only when class names are written, either by the writer's
        // setting or by the per-call features. Otherwise item serializers receive null as the
        // type.
        if (out.isEnabled(writeClassName) || SerializerFeature.isEnabled(features, writeClassName)) {
            elementType = TypeUtils.getCollectionItemType(fieldType);
        }
        Collection<Object> col = (Collection) object;
        SerialContext context = serializer.getContext();
        // The collection becomes the current serializer context while items are written. The
        // finally block restores the previous context even when an item write throws.
        serializer.setContext(context, object, fieldName, 0);
        int i = 0;
        // With WriteClassName on the writer, exact HashSet and TreeSet instances get a Set or
        // TreeSet prefix, as in Set[1,2]. Subclasses such as LinkedHashSet get no prefix.
        if (out.isEnabled(writeClassName)) {
            if (HashSet.class == col.getClass()) {
                out.append("Set");
            } else if (TreeSet.class == col.getClass()) {
                out.append("TreeSet");
            }
        }
        try {
            out.write('[');
            for (Object item : col) {
                int nextIndex = i + 1;
                // A comma goes before every item except the first, so an empty collection writes
                // just [].
                if (i != 0) {
                    out.write(',');
                }
                if (item == null) {
                    out.write("null");
                } else {
                    Class itemClass = item.getClass();
                    // Integer and Long are matched by exact class and written without looking up a
                    // serializer.
                    if (itemClass == Integer.class) {
                        out.writeInt((Integer) item);
                    } else if (itemClass == Long.class) {
                        out.writeLong((Long) item);
                        // A Long gets an L suffix, as in 5L, only when the writer itself has
                        // WriteClassName. Bean items below check the per-call features instead.
                        if (out.isEnabled(SerializerFeature.WriteClassName)) {
                            out.write('L');
                        }
                    } else {
                        ObjectSerializer itemSer = serializer.getObjectWriter(itemClass);
                        // nextIndex - 1 equals i, so each item's index is passed as its field name.
                        if (SerializerFeature.isEnabled(features, SerializerFeature.WriteClassName) && itemSer instanceof JavaBeanSerializer) {
                            ((JavaBeanSerializer) itemSer).writeNoneASM(serializer, item, nextIndex - 1, elementType, features);
                        } else {
                            itemSer.write(serializer, item, nextIndex - 1, elementType, features);
                        }
                    }
                }
                i = nextIndex;
            }
            out.write(']');
        } finally {
            serializer.setContext(context);
        }
    }
}
