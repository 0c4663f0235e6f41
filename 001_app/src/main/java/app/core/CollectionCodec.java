package app.core;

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

/**
 * Converts JSON arrays to and from Java collections. The one shared instance handles both reading
 * and writing.
 */
public class CollectionCodec
        implements Codec, ObjectDeserializer {
    public static final CollectionCodec instance = new CollectionCodec();

    public CollectionCodec() {
    }

    @Override
    public <T> T deserialize(JsonParserBase parser, Type type, Object fieldName) {
        // When the lexer reports token 8, the parser is moved on with setCharOffset(16) and null
        // is returned, so no collection is built.
        if (parser.lexer.intValue() == 8) {
            parser.lexer.setCharOffset(16);
            return null;
        }
        if (type == JsonArray.class) {
            JsonArray array = new JsonArray();
            parser.parseArray(array, null);
            return (T) array;
        }
        Class clazz = CharHelper.getRawClass(type);
        Collection array;
        // Abstract targets get an ArrayList. Otherwise the first type below that the target can
        // hold is used, so Set gets a HashSet, SortedSet gets a TreeSet, List gets an ArrayList
        // and Queue gets a LinkedList.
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
                // A raw EnumSet type gives Object.class here, which EnumSet.noneOf does not
                // accept, so the target type must name its enum.
                Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                array = EnumSet.noneOf((Class) itemType);
            } else if (clazz.isAssignableFrom(Queue.class)) {
                array = new LinkedList();
            } else {
                try {
                    // Any other type needs an accessible no-arg constructor. If construction
                    // fails, an AppException naming the class is thrown.
                    array = (Collection) clazz.newInstance();
                } catch (Exception e) {
                    throw new AppException("create instance error, class " + clazz);
                }
            }
        }
        parser.parseCollection(CharHelper.getCollectionItemType(type), array, fieldName);
        return (T) array;
    }

    @Override
    public int getFastMatchToken() {
        // Token 14 is the fast-match hint for this deserializer.
        return 14;
    }

    @Override
    public void write(JsonSerializerBase serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        JsonWriterBase out = serializer.writer;
        // Whether a null collection comes out as null or as an empty list depends on
        // WriteNullListAsEmpty.
        if (object == null) {
            out.writeNull(WriteFeature.WriteNullListAsEmpty);
            return;
        }
        Type elementType = null;
        WriteFeature writeClassName = WriteFeature.WriteClassName;
        // The element type is resolved only when class names are written. Otherwise item
        // serializers receive null.
        if (out.isEnabled(writeClassName) || WriteFeature.isEnabled(features, writeClassName)) {
            elementType = CharHelper.getCollectionItemType(fieldType);
        }
        Collection<Object> col = (Collection) object;
        SerializeContext context = serializer.context;
        // Pushes a context for this collection. The finally block restores the outer one, even if
        // writing an item throws.
        serializer.setContext(context, object, fieldName, 0);
        int i = 0;
        // Only exact HashSet and TreeSet get a prefix. Subclasses such as LinkedHashSet are
        // written as plain arrays.
        if (out.isEnabled(writeClassName)) {
            if (HashSet.class == col.getClass()) {
                out.writeRaw("Set");
            } else if (TreeSet.class == col.getClass()) {
                out.writeRaw("TreeSet");
            }
        }
        try {
            out.write('[');
            for (Object item : col) {
                int i2 = i + 1;
                if (i != 0) {
                    out.write(',');
                }
                if (item == null) {
                    out.write("null");
                } else {
                    Class itemClass = item.getClass();
                    // Integer and Long skip the serializer lookup. With class names on, a Long
                    // gets an 'L' suffix so it reads back as a Long.
                    if (itemClass == Integer.class) {
                        out.writeInt((Integer) item);
                    } else if (itemClass == Long.class) {
                        out.writeLong((Long) item);
                        if (out.isEnabled(WriteFeature.WriteClassName)) {
                            out.write('L');
                        }
                    } else {
                        Codec itemSer = serializer.getSerializer(itemClass);
                        // i2 - 1 equals i, so each item's index is passed as its field name.
                        if (WriteFeature.isEnabled(features, WriteFeature.WriteClassName) && itemSer instanceof BeanSerializer) {
                            ((BeanSerializer) itemSer).writeDirect(serializer, item, i2 - 1, elementType, features);
                        } else {
                            itemSer.write(serializer, item, i2 - 1, elementType, features);
                        }
                    }
                }
                i = i2;
            }
            out.write(']');
        } finally {
            serializer.context = context;
        }
    }
}
