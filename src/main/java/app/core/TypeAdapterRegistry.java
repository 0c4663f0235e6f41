/*
 * Maps Java types to the codec that reads or writes them, keeping answers in a Type-keyed cache.
 * The constructor preloads codecs for common JDK value, collection, map and marker-interface
 * types. getAdapter unwraps parameterized types to their raw class and hands off to createAdapter.
 * createAdapter tries a ParseConfig redirect and the raw class of generic keys, then picks a codec
 * by kind: enum, array, collection, map, throwable or bean. Newly built codecs are stored under
 * the exact type requested, so repeat lookups of that type return the same instance.
 */
package app.core;

import java.io.Closeable;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

public class TypeAdapterRegistry {
    /**
     * Shared default registry; separate instances can still be built, each with its own cache.
     */
    public static TypeAdapterRegistry instance = new TypeAdapterRegistry();
    public ClassLoader classLoader;
    /**
     * Cache from a Type, either a class or a generic type, to its codec. The constructor seeds it
     * and createAdapter adds to it.
     */
    public final TypeMap<TypeAdapter> adapterCache = new TypeMap<>(1024);
    public final TypeCache typeCache = new TypeCache(1024 * 16);

    /**
     * Each primitive and its wrapper are registered separately but share a codec. int and long go
     * to IntegerCodec, while byte, short, float, double and Number go to PrimitiveNumberCodec.
     */
    public TypeAdapterRegistry() {
        this.adapterCache.put(SimpleDateFormat.class, MiscCodec.INSTANCE);
        this.adapterCache.put(Date.class, DateCodec.INSTANCE);
        this.adapterCache.put(Calendar.class, DateCodec.INSTANCE);

        this.adapterCache.put(Map.class, MapCodec.INSTANCE);
        this.adapterCache.put(HashMap.class, MapCodec.INSTANCE);
        this.adapterCache.put(LinkedHashMap.class, MapCodec.INSTANCE);
        this.adapterCache.put(TreeMap.class, MapCodec.INSTANCE);
        this.adapterCache.put(ConcurrentMap.class, MapCodec.INSTANCE);
        this.adapterCache.put(ConcurrentHashMap.class, MapCodec.INSTANCE);

        this.adapterCache.put(Collection.class, CollectionCodec.INSTANCE);
        this.adapterCache.put(List.class, CollectionCodec.INSTANCE);
        this.adapterCache.put(ArrayList.class, CollectionCodec.INSTANCE);

        this.adapterCache.put(Object.class, ObjectCodec.INSTANCE);
        this.adapterCache.put(String.class, StringCodec.INSTANCE);
        this.adapterCache.put(char.class, MiscCodec.INSTANCE);
        this.adapterCache.put(Character.class, MiscCodec.INSTANCE);
        this.adapterCache.put(byte.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(Byte.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(short.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(Short.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(int.class, IntegerCodec.INSTANCE);
        this.adapterCache.put(Integer.class, IntegerCodec.INSTANCE);
        this.adapterCache.put(long.class, IntegerCodec.INSTANCE);
        this.adapterCache.put(Long.class, IntegerCodec.INSTANCE);
        this.adapterCache.put(BigInteger.class, NumberCodec.INSTANCE);
        this.adapterCache.put(BigDecimal.class, NumberCodec.INSTANCE);
        this.adapterCache.put(float.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(Float.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(double.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(Double.class, PrimitiveNumberCodec.INSTANCE);
        this.adapterCache.put(boolean.class, BooleanCodec.INSTANCE);
        this.adapterCache.put(Boolean.class, BooleanCodec.INSTANCE);
        this.adapterCache.put(Class.class, MiscCodec.INSTANCE);
        // char[] is handled by the array codec, not the string codec.
        this.adapterCache.put(char[].class, ObjectArrayCodec.INSTANCE);

        this.adapterCache.put(Object[].class, ObjectArrayCodec.INSTANCE);

        this.adapterCache.put(UUID.class, MiscCodec.INSTANCE);
        this.adapterCache.put(TimeZone.class, MiscCodec.INSTANCE);
        this.adapterCache.put(Locale.class, MiscCodec.INSTANCE);

        this.adapterCache.put(Currency.class, MiscCodec.INSTANCE);
        this.adapterCache.put(URI.class, MiscCodec.INSTANCE);
        this.adapterCache.put(URL.class, MiscCodec.INSTANCE);
        this.adapterCache.put(Pattern.class, MiscCodec.INSTANCE);
        this.adapterCache.put(Charset.class, MiscCodec.INSTANCE);

        this.adapterCache.put(Number.class, PrimitiveNumberCodec.INSTANCE);

        this.adapterCache.put(StackTraceElement.class, MiscCodec.INSTANCE);

        // These interfaces resolve to the object codec, so a field declared with one of them is
        // not turned into a BeanCodec.
        this.adapterCache.put(Serializable.class, ObjectCodec.INSTANCE);
        this.adapterCache.put(Cloneable.class, ObjectCodec.INSTANCE);
        this.adapterCache.put(Comparable.class, ObjectCodec.INSTANCE);
        this.adapterCache.put(Closeable.class, ObjectCodec.INSTANCE);
    }

    /**
     * Lookup order is: exact cache hit, then createAdapter for a Class or for a
     * ParameterizedType's raw class, with a recursive call when that raw type is not a Class. For
     * example, ArrayList<String> misses the cache, goes to createAdapter(ArrayList.class,
     * ArrayList<String>) and ends at CollectionCodec.
     */
    public TypeAdapter getAdapter(Type type) {
        TypeAdapter adapter = this.adapterCache.get(type);
        if (adapter != null) return adapter;

        if (type instanceof Class<?>) return createAdapter((Class<?>) type, type);
        if (type instanceof ParameterizedType) {
            final Type rawType = ((ParameterizedType) type).getRawType();
            if (rawType instanceof Class)
                return createAdapter((Class<?>) rawType, type);
            else
                return getAdapter(rawType);

        }
        // Any other Type, such as a wildcard, type variable or generic array, gets the object
        // codec, and nothing is cached.
        return ObjectCodec.INSTANCE;
    }

    /**
     * Resolves a codec for clazz. type serves as the cache key and is the form handed to a new
     * BeanCodec; a null type means clazz itself.
     */
    public TypeAdapter createAdapter(final Class<?> clazz, Type type) {
        TypeAdapter adapter = this.adapterCache.get(type);
        if (adapter != null) {
            return adapter;
        } else {
            if (type == null) {
                type = clazz;
            }
            // This second lookup covers the null-type case, now keyed by clazz.
            adapter = this.adapterCache.get(type);
            if (adapter != null) {
                return adapter;
            } else {
                // These JDK value classes cannot carry the app's ParseConfig annotation, so the
                // annotation read is skipped for them.
                boolean isValueType = clazz.isPrimitive() ||
                        clazz == Boolean.class ||
                        clazz == Character.class ||
                        clazz == Byte.class ||
                        clazz == Short.class ||
                        clazz == Integer.class ||
                        clazz == Long.class ||
                        clazz == Float.class ||
                        clazz == Double.class ||
                        clazz == BigInteger.class ||
                        clazz == BigDecimal.class ||
                        clazz == String.class ||
                        clazz == Date.class ||
                        clazz == java.sql.Date.class ||
                        clazz == Time.class ||
                        clazz == Timestamp.class;
                if (!isValueType) {
                    ParseConfig parseConfig = clazz.getAnnotation(ParseConfig.class);
                    // A mappingTo other than Void.class redirects resolution to that class. The
                    // codec is then cached under the mapped class rather than under clazz or type,
                    // so the annotation is read again on the next lookup of clazz.
                    if (parseConfig != null) {
                        Class<?> mapping = parseConfig.mappingTo();
                        if (mapping != Void.class) return createAdapter(mapping, mapping);
                    }
                }
                // For generic keys such as List<String>, the codec already registered for the raw
                // class is returned without adding the generic key to the cache.
                if (type instanceof WildcardType || type instanceof TypeVariable<?> || type instanceof ParameterizedType) {
                    adapter = this.adapterCache.get(clazz);
                }
                if (adapter != null) {
                    return adapter;
                } else {
                    adapter = this.adapterCache.get(type);
                    if (adapter != null) {
                        return adapter;
                    } else {
                        // The first matching kind wins. Each enum class gets its own EnumCodec,
                        // all arrays share the array codec, any Collection (the listed Set and
                        // List types included) shares the collection codec, any Map the map codec,
                        // and any Throwable a ThrowableCodec built for that class.
                        if (clazz.isEnum()) {
                            adapter = new EnumCodec(clazz);
                        } else if (clazz.isArray()) {
                            adapter = ObjectArrayCodec.INSTANCE;
                        } else if (clazz == Set.class || clazz == HashSet.class
                                || clazz == Collection.class || clazz == List.class
                                || clazz == ArrayList.class) {
                            adapter = CollectionCodec.INSTANCE;
                        } else if (Collection.class.isAssignableFrom(clazz)) {
                            adapter = CollectionCodec.INSTANCE;
                        } else if (Map.class.isAssignableFrom(clazz)) {
                            adapter = MapCodec.INSTANCE;
                        } else if (Throwable.class.isAssignableFrom(clazz)) {
                            adapter = new ThrowableCodec(this, clazz);
                        } else {
                            // Everything else gets a BeanCodec that receives this registry and the
                            // full, possibly generic, type.
                            adapter = new BeanCodec(this, clazz, type);
                        }
                        // Stored under type, so asking again for the same enum, throwable or bean
                        // type returns this codec instead of building another.
                        this.adapterCache.put(type, adapter);
                        return adapter;
                    }
                }
            }
        }
    }
}
