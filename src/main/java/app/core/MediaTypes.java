package app.core;

import okhttp3.MediaType;

/**
 * The media types of the request bodies the app sends.
 */
public class MediaTypes {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
