/*
 * Parses a response body string into an instance of the class given at construction, using the
 * JSON utility; the encoding argument is not used.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

public class ClassParser<T> extends JsonResponseParser {
    public Class<T> type;

    public ClassParser(Class<T> cls) {
        this.type = cls;
    }

    @Override
    public Object parseData(String str, String encoding) {
        return JsonUtil.fromJson(str, this.type);
    }
}
