/*
 * Writes a function name and an ordered argument list through fastjson as the text of a
 * JSONP-style call, instead of as a JSON object. toString returns that same text through JsonUtil.
 */
package app.core;

import com.alibaba.fastjson.serializer.JSONSerializable;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.ralredor.tvcore.net.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonpCall
        implements JSONSerializable {

    public String functionName;
    public final List<Object> arguments = new ArrayList<Object>();

    public JsonpCall() {

    }

    public JsonpCall(String functionName) {

        this.functionName = functionName;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Type fieldType, int features) {
        final SerializeWriter writer = serializer.out;
        int mask = SerializerFeature.BrowserSecure.mask;
        if ((features & mask) != 0
                || writer.isEnabled(mask)) {
            writer.write("/**/");
        }
        writer.write(this.functionName);
        writer.write('(');
        // Commas go only between arguments, and each argument is written by the serializer's own
        // rules. For example, "cb" with arguments 1 and "a" gives cb(1,"a"), and "cb" with no
        // arguments gives cb().
        for (int i = 0; i < arguments.size(); ++i) {
            if (i != 0) {
                writer.write(',');
            }
            final Object obj = arguments.get(i);
            serializer.write(obj);
        }
        writer.write(')');
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

}
