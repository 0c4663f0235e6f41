/*
 * Fastjson serialize filter that turns a named property value into a string.
 */
package app.core;

import com.alibaba.fastjson.serializer.SerializeFilter;

public interface StringFormatter extends SerializeFilter {
    String applyFormat(Object object, String name, Object value);
}
