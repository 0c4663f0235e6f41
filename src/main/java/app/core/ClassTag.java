package app.core;

import com.alibaba.fastjson.JSON;

import okhttp3.Response;

/**
 * Parses a response body as JSON into the class it was made with (a JSON array into a list of
 * it); an unsuccessful response is an error.
 */
public class ClassTag implements ResponseParser<Object> {
    public final Class<?> type;

    public ClassTag(Class<?> type) {
        this.type = type;
    }

    @Override
    public Object parse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new java.io.IOException("response code " + response.code());
        }
        String text = response.body().string();
        // An answer that is a JSON array (the coupons received) is a list of the type.
        if (text.trim().startsWith("[")) {
            return JSON.parseArray(text, type);
        }
        return JSON.parseObject(text, type);
    }
}
