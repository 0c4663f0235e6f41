package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts an object by its runtime type. Reading produces lists, maps, strings, numbers,
 * booleans or null; writing delegates to the adapter registered for the value's runtime class.
 */
public final class ObjectTypeAdapter extends ValueCodec<Object> {
    /**
     * Only the raw type Object is handled. Every other type gets null from this factory.
     */
    public static final Excluder FACTORY = new Excluder() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> ValueCodec<T> create(CodecRegistry gson, TypeToken<T> type) {
          if (type.getRawType() == Object.class) {
            return (ValueCodec<T>) new ObjectTypeAdapter(gson);
          } else {
            return null;
          }
        }
      };

    public final CodecRegistry gson;

    public ObjectTypeAdapter(CodecRegistry gson) {
        this.gson = gson;
    }

    @Override public Object read(JSONReader in) {
        // The case numbers are ordinals of the token enum returned by peek(), so reordering that
        // enum breaks this mapping. Any other token throws.
        switch (in.peek().ordinal()) {
            case 0: // array start
                List list = new ArrayList();

                in.beginArray();
                while (in.hasNext()) {
                    // Values are read recursively, so the nesting depth is bounded by the thread
                    // stack.
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case 2: // object start
                ArrayMap2 map = new ArrayMap2();

                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case 5: // string
                return in.nextString();

            case 6: // number
                return in.nextNumber();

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
    @Override public void write(JSONWriter out, Object value) {
        if (value == null) {
            out.nullValue();
            return;
        }

        ValueCodec<Object> typeAdapter = (ValueCodec<Object>) gson.getAdapter(TypeToken.get(value.getClass()));
        // A value whose runtime class resolves back to this adapter is written as {}. Delegating
        // it instead would call this method again without end.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }
        typeAdapter.write(out, value);
    }
}
