package app.core;

import com.google.protobuf.Parser;

import java.io.InputStream;

public class ProtoResponseConverter implements ResponseConverter {
    public Parser parser;

    public ProtoResponseConverter(Parser parser) {
        this.parser = parser;
    }

    @Override
    public Object parseResponse(Response response) {
        String contentType = response.headers.get("content-type");
        // Only bodies typed "application/encrypt" are parsed. Any other type, or a parse
        // exception, yields null.
        if ("application/encrypt".equals(contentType)) {
            try {
                InputStream stream = response.body.byteStream();
                return this.parser.parseFrom(stream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
