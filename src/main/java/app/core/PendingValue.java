/*
 * fastjson FieldDeserializer used as a placeholder that remembers where a value belongs: a list
 * slot, a map key or a collection. Each constructor fills exactly one target and nulls the rest.
 * setValue later writes the value into that target. For a list slot backed by a JSONArray with a
 * related Java array, it also copies the value into that array.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.FieldDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class PendingValue
extends FieldDeserializer {
    public final int index;
    public final List list;
    public final Object key;
    public final Map map;
    public final Collection collection;
    public final DefaultJSONParser parser;

    public PendingValue(DefaultJSONParser parser, List list, int index) {
        // The base deserializer gets nulls, because this object only redirects values and never
        // parses a field itself.
        super(null, null);
        this.parser = parser;
        this.index = index;
        this.list = list;
        this.key = null;
        this.map = null;
        this.collection = null;
    }

    public PendingValue(Map map, Object key) {
        super(null, null);
        this.parser = null;
        // index is -1 for map and collection targets, because only the list path reads it.
        this.index = -1;
        this.list = null;
        this.key = key;
        this.map = map;
        this.collection = null;
    }

    public PendingValue(Collection collection) {
        super(null, null);
        this.parser = null;
        this.index = -1;
        this.list = null;
        this.key = null;
        this.map = null;
        this.collection = collection;
    }

    @Override
    public void parseField(DefaultJSONParser jsonParser, Object object, Type type, Map<String, Object> fieldValues) {
    }

    @Override
    public void setValue(Object object, Object value) {
        // Order of checks is map, then collection, then list. So a list target is used only when
        // both map and collection are null.
        if (this.map != null) {
            this.map.put(this.key, value);
            return;
        }
        if (this.collection != null) {
            this.collection.add(value);
            return;
        }
        // List.set needs index within the list's size; otherwise it throws
        // IndexOutOfBoundsException.
        this.list.set(this.index, value);
        if (this.list instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) this.list;
            Object relatedArray = jsonArray.getRelatedArray();
            // The array is written only if it is long enough. For example, index 2 with an array
            // of length 2 skips the copy, and only the list changes.
            if (relatedArray != null && Array.getLength(relatedArray) > this.index) {
                Type componentType = jsonArray.getComponentType();
                // The value is cast to the array's component type using the parser's config. The
                // parser is set only by the list constructor, which is the only way to reach this
                // line.
                Object item = componentType != null ? TypeUtils.cast(value, componentType, this.parser.getConfig()) : value;
                Array.set(relatedArray, this.index, item);
            }
        }
    }
}
