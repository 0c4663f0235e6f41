/*
 * A Gson type adapter that goes through a JSON tree when a custom serializer or Deserializer is
 * given. Without one, it hands reading or writing to the next adapter Gson finds for the type,
 * skipping past the excluder factory. That delegate is looked up on first use and cached.
 * ContextBinder routes nested calls from the custom code back to the same Gson instance.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Type;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {

    public final Deserializer<T> deserializer;
    public final JsonSerializer<T> serializer;
    public final Gson constructorFactory;
    public final TypeToken<T> typeToken;
    public final TypeAdapterFactory excluder;
    /**
     * One context object serves every call; it keeps no state of its own.
     */
    public final TreeTypeAdapter<T>.ContextBinder binder = this.new ContextBinder();
    /**
     * Filled by the first read or write that lacks a custom handler and reused after that.
     */
    public TypeAdapter<T> delegate;

    public TreeTypeAdapter(JsonSerializer<T> serializer, Deserializer<T> deserializer, Gson factory,
                           TypeToken<T> typeToken, TypeAdapterFactory excluder) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.constructorFactory = factory;
        this.typeToken = typeToken;
        this.excluder = excluder;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (this.deserializer == null) {
            TypeAdapter delegate1 = this.delegate;
            if (delegate1 == null) {
                delegate1 = this.constructorFactory.getDelegateAdapter(this.excluder, this.typeToken);
                this.delegate = delegate1;
            }

            return (T) delegate1.read(in);
        } else {
            JsonElement json;
            // Stays true only if peek itself hits end of input, so an empty document reads as JSON
            // null and returns null, while end of input inside a value becomes a
            // JsonParseException.
            boolean isEmptyDocument = true;
            try {
                in.peek();
                isEmptyDocument = false;
                json = TypeAdapters.JSON_ELEMENT.read(in);
            } catch (EOFException e) {
                // end of input before anything was read means an empty document
                if (!isEmptyDocument) {
                    throw new JsonParseException(e);
                }
                json = JsonNull.INSTANCE;
            } catch (MalformedJsonException e) {
                throw new JsonParseException(e);
            } catch (IOException e) {
                // Other I/O failures are wrapped as ValidationException, while malformed JSON and
                // bad numbers become JsonParseException.
                throw new ValidationException(e);
            } catch (NumberFormatException e) {
                throw new JsonParseException(e);
            }

            // A JSON null never reaches the deserializer; read returns null for it.
            if (json instanceof JsonNull) {
                return null;
            } else {
                return this.deserializer.deserialize(json, this.typeToken.getType(), this.binder);
            }
        }
    }

    /**
     * With a custom serializer, a null value is written as JSON null without calling it; without
     * one, the delegate receives the null.
     */
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        JsonSerializer<T> encoder = this.serializer;
        if (encoder == null) {
            TypeAdapter delegate1 = this.delegate;
            if (delegate1 == null) {
                delegate1 = this.constructorFactory.getDelegateAdapter(this.excluder, this.typeToken);
                this.delegate = delegate1;
            }

            delegate1.write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            // The serializer builds a tree, which the JSON_ELEMENT adapter then streams out.
            JsonElement tree = encoder.serialize(value, this.typeToken.getType(), this.binder);
            TypeAdapters.JSON_ELEMENT.write(out, tree);
        }

    }

    /**
     * Lets the custom code convert nested values through the same Gson; the one-argument serialize
     * uses the object's runtime class.
     */
    public final class ContextBinder implements JsonSerializationContext, JsonDeserializationContext {

        public ContextBinder() {
        }

        @Override
        public JsonElement serialize(Object src) {
            return constructorFactory.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return constructorFactory.toJsonTree(src, typeOfSrc);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <R> R deserialize(JsonElement json, Type typeOfT) {
            // Unchecked cast: if R does not match typeOfT, the ClassCastException appears at the
            // caller's assignment.
            return (R) constructorFactory.fromJson(json, typeOfT);
        }
    }
}
