package app.core;

import java.io.EOFException;
import java.io.IOException;

public final class TreeTypeAdapter<T> extends ValueCodec<T> {

    public final Deserializer<T> deserializer;
    public final ObjectSerializer<T> serializer;
    public final CodecRegistry constructorFactory;
    public final TypeToken<T> typeToken;
    public final Excluder excluder;
    public final TreeTypeAdapter<T>.ContextBinder binder = this.new ContextBinder();
    public ValueCodec<T> delegate;

    public TreeTypeAdapter(ObjectSerializer<T> serializer, Deserializer<T> deserializer, CodecRegistry factory,
                           TypeToken<T> typeToken, Excluder excluder) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.constructorFactory = factory;
        this.typeToken = typeToken;
        this.excluder = excluder;
    }

    @Override
    public T read(JSONReader in) {
        if (this.deserializer == null) {
            ValueCodec delegate1 = this.delegate;
            if (delegate1 == null) {
                delegate1 = this.constructorFactory.create(this.excluder, this.typeToken);
                this.delegate = delegate1;
            }

            return (T) delegate1.read(in);
        } else {
            JsonElement json;
            boolean isEmptyDocument = true;
            try {
                in.peek();
                isEmptyDocument = false;
                json = JsonCodecs.JSON_ELEMENT.read(in);
            } catch (EOFException e) {
                // end of input before anything was read means an empty document
                if (!isEmptyDocument) {
                    throw new JsonParseException(e);
                }
                json = JsonNull.INSTANCE;
            } catch (MalformedJsonException e) {
                throw new JsonParseException(e);
            } catch (IOException e) {
                throw new ValidationException(e);
            } catch (NumberFormatException e) {
                throw new JsonParseException(e);
            }

            if (json instanceof JsonNull) {
                return null;
            } else {
                return this.deserializer.deserialize(json, this.typeToken.getType(), this.binder);
            }
        }
    }

    @Override
    public void write(JSONWriter out, T value) {
        ObjectSerializer<T> encoder = this.serializer;
        if (encoder == null) {
            ValueCodec delegate1 = this.delegate;
            if (delegate1 == null) {
                delegate1 = this.constructorFactory.create(this.excluder, this.typeToken);
                this.delegate = delegate1;
            }

            delegate1.write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            JsonElement tree = encoder.serialize(value, this.typeToken.getType(), this.binder);
            JsonCodecs.JSON_ELEMENT.write(out, tree);
        }

    }

    public final class ContextBinder implements JsonSerializationContext, JsonDeserializationContext {

        public ContextBinder() {
        }
    }
}
