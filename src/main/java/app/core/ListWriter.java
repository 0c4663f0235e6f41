package app.core;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

/**
 * Writes List values as JSON arrays. It holds no state, so the one INSTANCE serves every caller.
 */
public final class ListWriter implements Codec {

    public final static ListWriter INSTANCE = new ListWriter();

    @Override
    public final void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;

        boolean writeClassName = out.isEnabled(SerializerFeature.WriteClassName) || SerializerFeature.isEnabled(features, SerializerFeature.WriteClassName);
        SerializeWriter writer = serializer.out;
        // The element type is resolved only when class names are written. Otherwise item writers
        // get null.
        Type elementType = writeClassName ? TypeUtils.getCollectionItemType(fieldType) : null;

        // A null list goes through writeNull with WriteNullListAsEmpty, so the output depends
        // on that feature.
        if (object == null) {
            writer.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }

        List list = (List) object;

        if (list.size() == 0) {
            writer.append("[]");
            return;
        }

        SerialContext context = serializer.getContext();
        // The pushed context is restored in finally, even when an item writer throws.
        serializer.setContext(context, object, fieldName, 0);

        try {
            if (writer.isEnabled(SerializerFeature.PrettyFormat)) {
                //print the list as array
                writer.write('[');
                serializer.incrementIndent();
                Iterator iterator = list.iterator();
                int n = 0;

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (n != 0) {
                        writer.write(',');
                    }
                    serializer.println();

                    if (item != null) {
                        if (serializer.containsReference(item)) {
                            serializer.writeReference(item);
                        } else {
                            ObjectSerializer itemWriter = serializer.getObjectWriter(item.getClass());
                            // A fresh child context per item keeps reference paths pointing into
                            // this list.
                            serializer.setContext(new SerialContext(context, object, fieldName, 0, 0));
                            itemWriter.write(serializer, item, n, elementType, features);
                        }

                    } else {
                        serializer.out.write("null");
                    }
                    ++n;
                }
                serializer.decrementIdent();
                serializer.println();
                writer.write(']');
                return;
            } else {
                // The compact path writes Integer and Long directly. It skips reference checks
                // when the features argument sets DisableCircularReferenceDetect.
                writer.write('[');
                for (int i = 0, size = list.size(); i < size; i++) {
                    Object item = list.get(i);

                    if (i != 0) {
                        writer.write(',');
                    }
                    if (item == null) {
                        writer.append("null");
                    } else {
                        Class<?> itemClass = item.getClass();
                        if (itemClass == Integer.class) {
                            writer.writeInt((Integer) item);
                        } else if (itemClass == Long.class) {
                            long l = (Long) item;
                            // With class names on, a Long gets an 'L' suffix, e.g. 5 becomes 5L,
                            // so it is not read as an Integer.
                            if (writeClassName) {
                                writer.writeLong(l);
                                writer.write('L');
                            } else {
                                writer.writeLong(l);
                            }
                        } else if ((features & SerializerFeature.DisableCircularReferenceDetect.mask) != 0) {
                            ObjectSerializer itemWriter = serializer.getObjectWriter(item.getClass());
                            itemWriter.write(serializer, item, i, elementType, features);
                        } else {
                            // DisableCircularReferenceDetect on the writer only skips allocating the child context. The reference
                            // check still runs.
                            if (!writer.isEnabled(SerializerFeature.DisableCircularReferenceDetect)) {
                                serializer.setContext(new SerialContext(context, object, fieldName, 0, 0));
                            }

                            if (serializer.containsReference(item)) {
                                serializer.writeReference(item);
                            } else {
                                ObjectSerializer itemWriter = serializer.getObjectWriter(item.getClass());
                                // Only the features argument decides the JavaBeanSerializer path, not
                                // the writer's enabled features.
                                if ((features & SerializerFeature.WriteClassName.mask) != 0
                                        && itemWriter instanceof JavaBeanSerializer) {
                                    JavaBeanSerializer extObjWriter = (JavaBeanSerializer) itemWriter;
                                    extObjWriter.writeNoneASM(serializer, item, i, elementType, features);
                                } else {
                                    itemWriter.write(serializer, item, i, elementType, features);
                                }
                            }
                        }
                    }
                }
                writer.write(']');
                return;
            }
        } finally {
            serializer.setContext(context);
        }
    }


}
