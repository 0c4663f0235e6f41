/*
 * Gson factory that maps any Collection type to a JSON array. create resolves the element type
 * from the requested type, then fetches the element adapter from Gson and a constructor for the
 * concrete collection, and wraps them in a CollectionAdapter. On write each element goes through
 * the element adapter. On read a fresh collection is built and filled element by element. JSON
 * null maps to a null collection and back.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    public static final class CollectionAdapter<E> extends TypeAdapter {
        public final ObjectConstructor<? extends Collection<E>> collectionConstructor;
        public final TypeAdapter<E> elementAdapter;

        public CollectionAdapter(Gson codecRegistry, Type type, TypeAdapter<E> valueCodec, ObjectConstructor<? extends Collection<E>> collectionConstructor) {
            // Every element read and write goes through this RuntimeTypeCodec, built from the Gson
            // instance, the declared element adapter and the element type.
            this.elementAdapter = new RuntimeTypeCodec<E>(codecRegistry, valueCodec, type);
            this.collectionConstructor = collectionConstructor;
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            Collection collection = (Collection) obj;
            if (collection == null) {
                writer.nullValue();
                return;
            }
            writer.beginArray();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                // Elements are written in the collection's own iteration order.
                this.elementAdapter.write(writer, (E) it.next());
            }
            writer.endArray();
        }

        @Override
        public Object read(JsonReader reader) throws IOException {
            Collection collection;
            // JSON null is consumed with nextNull and gives null; any other token must start an
            // array, or beginArray throws.
            if (reader.peek() != JsonToken.NULL) {
                // Each read constructs a new collection, so two results never share one instance.
                collection = (Collection) this.collectionConstructor.construct();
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

    public CollectionTypeAdapterFactory(ConstructorConstructor configHolder) {
        this.constructorConstructor = configHolder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson codecRegistry, TypeToken<T> typeToken) {
        Type originalType = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson moves on to its
        // next factory.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        // Resolves the Collection supertype of the requested type; for example, ArrayList<String>
        // resolves to Collection<String>.
        Type collectionElementType = TypeUtils.getSupertype(originalType, rawType, Collection.class);
        if (collectionElementType instanceof WildcardType) {
            // A wildcard such as ? extends Collection<Foo> is replaced by its first upper bound
            // before the type argument is read.
            collectionElementType = ((WildcardType) collectionElementType).getUpperBounds()[0];
        }
        // A raw collection has no type argument, so its elements fall back to Object; a raw List
        // therefore reads each element with the Object adapter.
        Type elementType = collectionElementType instanceof ParameterizedType ? ((ParameterizedType) collectionElementType).getActualTypeArguments()[0] : Object.class;
        TypeAdapter elementAdapter = codecRegistry.getAdapter(TypeToken.get(elementType));
        // The constructor is chosen for the requested concrete type, so the collection class built
        // on read follows the declared field type.
        ObjectConstructor collectionConstructor = this.constructorConstructor.get(typeToken);
        return new CollectionAdapter(codecRegistry, elementType, elementAdapter, collectionConstructor);
    }
}
