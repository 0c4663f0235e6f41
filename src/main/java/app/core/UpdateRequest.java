package app.core;

import java.util.Map;

/**
 * One update check request: where and how to ask, and the parser for the answer.
 */
public class UpdateRequest {

    public String url;

    public String method = "GET";

    public Map<String, String> headers;

    public int connectTimeout = 10000;

    public int readTimeout = 10000;

    public UpdateInfoParser parser;
}
