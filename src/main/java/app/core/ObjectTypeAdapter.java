/*
 * FACTORY hands Gson this adapter only for the exact raw type Object, so more specific types keep
 * their own adapters. read recurses into itself for nested arrays and objects, and write looks up
 * the adapter for the value's runtime class, which for a bare Object leads back here.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts an object by its runtime type. Reading produces lists, maps, strings, numbers,
 * booleans or null; writing delegates to the adapter registered for the value's runtime class.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
          if (type.getRawType() == Object.class) {
            return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
          } else {
            return null;
          }
        }
      };

    public final Gson gson;

    public ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override public Object read(JsonReader in) throws IOException {
        // Switches on JsonToken ordinals, so the case numbers depend on the enum's declaration
        // order; end tokens, names and end of document fall to default and throw.
        switch (in.peek().ordinal()) {
            case 0: // array start
                List list = new ArrayList();

                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case 2: // object start
                // LinkedTreeMap keeps keys in the order they appear in the JSON; a repeated key
                // keeps its last value.
                LinkedTreeMap map = new LinkedTreeMap();

                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case 5: // string
                return in.nextString();

            case 6: // number
                // Every number is read as a double, so 3 comes back as 3.0 and integers above 2^53
                // lose precision.
                return in.nextDouble();

            case 7: // boolean
                return in.nextBoolean();

            case 8: // null
                in.nextNull();
                return null;

            default:
                throw new IllegalStateException();
        }
    }

    @SuppressWarnings("unchecked")
    @Override public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(value.getClass()));
        // When the runtime class resolves to this adapter, as for a bare new Object(), it writes
        // {} instead of recursing forever.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }
        typeAdapter.write(out, value);
    }
}
