package com.ralredor.tvcore.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a response body stream into a value.
 */
public abstract class StreamParser<T> {
    public abstract T parse(InputStream stream) throws IOException;
}
