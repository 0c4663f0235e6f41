package common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import shared.AppLogger;

/**
 * Parses JSON answers into the entity classes.
 */
public class JsonHelper {
    private static final JsonHelper instance = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return instance;
    }

    public <T> T fromJsonText(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            AppLogger.error("JsonHelper", type.getSimpleName(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return instance.fromJsonText(json, type);
    }

    public static <T> T parse(String json, Class<T> type) {
        return instance.fromJsonText(json, type);
    }
}
