package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionTypeAdapterFactory implements ValueCodecFactory {
    public final ConfigHolder constructorConstructor;

    /**
     * Writes a collection as a JSON array and reads one back, passing each element through the
     * element codec.
     */
    public static final class CollectionAdapter<E> extends ValueCodec {
        public final ConstructorProvider<? extends Collection<E>> collectionConstructor;
        public final ValueCodec<E> elementAdapter;

        public CollectionAdapter(CodecRegistry codecRegistry, Type type, ValueCodec<E> valueCodec, ConstructorProvider<? extends Collection<E>> collectionConstructor) {
            this.elementAdapter = new RuntimeTypeCodec(codecRegistry, valueCodec, type);
            this.collectionConstructor = collectionConstructor;
        }

        @Override
        public void write(JSONWriter writer, Object obj) {
            Collection collection = (Collection) obj;
            // A null collection is written as JSON null, not as an empty array.
            if (collection == null) {
                writer.nullValue();
                return;
            }
            writer.beginArray();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                this.elementAdapter.write(writer, (E) it.next());
            }
            writer.endArray();
        }

        @Override
        public Object read(JSONReader reader) {
            Collection collection;
            // JSON null reads back as null; anything else must be an array, and each read fills a
            // newly created collection.
            if (reader.peek() != JSONToken.NULL) {
                collection = (Collection) this.collectionConstructor.create();
                reader.beginArray();
                while (reader.hasNext()) {
                    collection.add(this.elementAdapter.read(reader));
                }
                reader.endArray();
                return collection;
            }
            reader.nextNull();
            return null;
        }
    }

    public CollectionTypeAdapterFactory(ConfigHolder configHolder) {
        this.constructorConstructor = configHolder;
    }

    @Override
    public <T> ValueCodec<T> create(CodecRegistry codecRegistry, TypeToken<T> typeToken) {
        Type originalType = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // Returns null for any type that is not a Collection.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        Type collectionElementType = TypeUtils.getSupertype(originalType, rawType, Collection.class);
        if (collectionElementType instanceof WildcardType) {
            collectionElementType = ((WildcardType) collectionElementType).getUpperBounds()[0];
        }
        // A parameterized type gives its first type argument as the element type; anything else,
        // such as a raw List, uses Object.
        Type elementType = collectionElementType instanceof ParameterizedType ? ((ParameterizedType) collectionElementType).getActualTypeArguments()[0] : Object.class;
        ValueCodec elementAdapter = codecRegistry.getAdapter(TypeToken.get(elementType));
        // The collection instance comes from the provider found for the full type, not just the
        // element type.
        ConstructorProvider collectionConstructor = this.constructorConstructor.get(typeToken);
        return new CollectionAdapter(codecRegistry, elementType, elementAdapter, collectionConstructor);
    }
}
