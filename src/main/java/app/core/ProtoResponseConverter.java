/*
 * Turns an OkHttp response into a protobuf message with the Parser given to the constructor.
 */
package app.core;

import com.google.protobuf.Parser;

import java.io.InputStream;

import okhttp3.Response;

public class ProtoResponseConverter implements ResponseParser {
    public Parser parser;

    public ProtoResponseConverter(Parser parser) {
        this.parser = parser;
    }

    @Override
    public Object parse(Response response) {
        // header() returns null when absent, and the check below is an exact match, so a type with
        // a charset suffix also yields null.
        String contentType = response.header("content-type");
        // Only bodies typed "application/encrypt" are parsed. Any other type, or a parse
        // exception, yields null.
        if ("application/encrypt".equals(contentType)) {
            try {
                InputStream stream = response.body().byteStream();
                return this.parser.parseFrom(stream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
